package tasks

/** Called by the host when the installation ID is known. */
interface ResultListener {
    fun onInstallationId(installationId: Any?)
}
