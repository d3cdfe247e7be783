package viewmodel

/**
 * 用于 [ViewModelProvider.Factory] 的可扩展状态。
 *
 * 可以使用 [Key] 获取当前 [map] 中保存的值。
 */
public abstract class CreationExtras {

    /**
     * Internal so MutableCreationExtras can copy entries from another instance.
     */
    internal val map = mutableMapOf<Key<*>, Any?>()

    /**
     * 使用 [key] 获取值，否则返回 `null`，如果对应于当前的 [Key] 映射中没有值。
     */
    public abstract operator fun <T> get(key: Key<T>): T?

    /**
     * 键的标识符。
     */
    public interface Key<T>

    /**
     * 一个空的 [CreationExtras] 实现。
     */
    internal object Empty : CreationExtras() {
        /**
         * 总是返回空值。
         */
        override fun <T> get(key: Key<T>): T? = null
    }
}
