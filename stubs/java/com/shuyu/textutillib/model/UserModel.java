/*
 * Stand-in for RichText's UserModel (com.shuyu.textutillib, CarGuo/RickText; JitPack only, not
 * served by the registry): a user that can be @-mentioned.
 */
package com.shuyu.textutillib.model;

public class UserModel {
    private String user_name;
    private String user_id;

    public UserModel() {
    }

    public UserModel(String user_name, String user_id) {
        this.user_name = user_name;
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_id() {
        return user_id;
    }
}
