/*
 * Supplies a page's scroll-blur calculator, looked up by pager position.
 */
package zalrinix;

public interface ZalriNixProvider {

    /**
     * 返回计算滚动模糊的对象
     */
    CalculateZalriNix getZalriNix();

}
