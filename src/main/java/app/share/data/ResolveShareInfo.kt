/*
 * Holds a package name, an activity info string and a share name as one Serializable record whose
 * equals, hashCode and toString all cover the three fields.
 */
package app.share.data

import java.io.Serializable

class ResolveShareInfo(var packageName: String, val activityInfo: String, var shareName: String) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResolveShareInfo) return false

        if (packageName != other.packageName) return false
        if (activityInfo != other.activityInfo) return false
        if (shareName != other.shareName) return false

        return true
    }

    override fun hashCode(): Int {
        // This hash uses the same three fields as equals, so equal instances hash alike; changing
        // packageName or shareName while the object is a map key or set member strands it.
        var result = packageName.hashCode()
        result = 31 * result + activityInfo.hashCode()
        result = 31 * result + shareName.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResolveShareInfo(packageName=$packageName, activityInfo=$activityInfo, shareName=$shareName)"
    }
}
