package permissionrequest

/**
 * The texts of a permission request screen; bullets are the numbered steps, null for none.
 */
class PermissionRequestState(
    val title: String,
    val message: String,
    val bullets: List<String>?,
    val cancelLabel: String,
    val confirmLabel: String,
)
