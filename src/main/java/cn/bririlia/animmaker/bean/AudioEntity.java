package cn.bririlia.animmaker.bean;

/**
 * A sound clip shown by SoundView: the file it plays.
 */
public class AudioEntity {
    public String path;
}
