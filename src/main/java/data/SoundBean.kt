package data

/**
 * One sound of the catalog: its key (also stored in saved mixes), display name, icon drawable
 * name, raw resource, fade length in ms for the overlapping loop, and whether it is a VIP sound.
 */
class SoundBean(
    val key: String,
    val name: String,
    val iconName: String,
    val resId: Int,
    val fadeDuration: Long,
    val vip: Boolean
)
