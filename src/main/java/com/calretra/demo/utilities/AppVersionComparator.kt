package com.calretra.demo.utilities

import com.calretra.demo.splash.update.UpdateResponse

object AppVersionComparator {

    /**
     * versionCode wins, then version parsed as a whole number, then a dotted-name comparison, e.g.
     * "2.3.1" vs "2.4" gives true.
     */
    fun isUpdateAvailable(currentVersionCode: Int, currentVersionName: String, updateResponse: UpdateResponse): Boolean {
        val newVersionCode = if (updateResponse.versionCode == null)
            updateResponse.version.toIntOrNull()
        else
            updateResponse.versionCode

        val newVersionName = updateResponse.version

        if (newVersionCode == null) {
            return isUpdateAvailable(currentVersionName, newVersionName)
        }

        return newVersionCode > currentVersionCode
    }

    private fun isUpdateAvailable(currentVersion: String, newestVersion: String): Boolean {
        // "1.2" is not tagged but "1.2.3" and "1.2-beta" are, so comparing those gives false.
        if (isTaggedBuild(currentVersion) != isTaggedBuild(newestVersion)) {
            return false // "it depends" rather than "always" (subtle difference)
        }

        val IS_A_DOT = Regex("\\.")
        val IS_NUMBERS_ONLY = Regex("\\D+")

        val oldVersionNumbers = IS_A_DOT.split(currentVersion, 0)
        val newVersionNumbers = IS_A_DOT.split(newestVersion, 0)
        val minLengthVersion = Math.min(oldVersionNumbers.size, newVersionNumbers.size)

        for (i in 0..minLengthVersion - 1) {
            // Non-digits are stripped, so "3-beta" reads as 3; a part with no digits leaves "",
            // which reads as 0.
            val oldVersionPart = IS_NUMBERS_ONLY.replace(oldVersionNumbers[i], "").toIntOrNull() ?: 0
            val newVersionPart = IS_NUMBERS_ONLY.replace(newVersionNumbers[i], "").toIntOrNull() ?: 0

            if (oldVersionPart < newVersionPart) {
                return true
            } else if (oldVersionPart > newVersionPart) {
                return false
            }
            // else continue...
        }

        // Equal prefix: a longer list on either side gives true.
        return if (oldVersionNumbers.size == newVersionNumbers.size) {
            // We have checked all the numbers and they are all identical:
            false //  no update (rather than "always")
        } else true // or non-numbers follow (x.y.z-alpha vs x.y.z), so assume update
    }

    private val TAGGED_BUILD_REGEX_PATTERN = Regex("^[0-9]+\\.[0-9]+(\\.[0-9])?.+?")

    fun isTaggedBuild(currentVersion: String): Boolean {
        return TAGGED_BUILD_REGEX_PATTERN.matches(currentVersion)
    }
}
