package app.permission

object PermissionArrays {

    /** The permissions to check, without repeats and in their first order. */
    @JvmStatic
    fun permissionsArray(permissions: Array<String>): Array<String> {
        return permissions.distinct().toTypedArray()
    }
}
