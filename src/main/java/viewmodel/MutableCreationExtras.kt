package viewmodel

/**
 * 一个可以设置键/值对的 [CreationExtras] 实现。
 */
internal class MutableCreationExtras(
        initialExtras: CreationExtras = CreationExtras.Empty
) : CreationExtras() {

    init {
        // Entries are copied once, so later changes to either instance do not reach the other.
        map.putAll(initialExtras.map)
    }

    /**
     * 使用 [key] 获取值，否则返回 `null`，如果对应于当前的 [Key] 映射中没有值。
     */
    override operator fun <T> get(key: Key<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return map[key] as T?
    }

    /**
     * 将键 [key] 的值设置为 [t]。
     */
    public operator fun <T> set(key: Key<T>, t: T) {
        map[key] = t
    }
}
