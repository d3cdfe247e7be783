/*
 * Holds the values that `exportTransferData` serializes and `importTransferData` parses back. Its
 * defaults of false, -1 and "" are what an export at any transfer level other than 1 carries.
 */
package app.info

class TransferData {
    var userChange41 = false
    var userChange22 = false
    var userChange42A = false
    var userChange42B = false
    var hasUsedBrowserBefore = false
    var homeStyle = -1
    var hotWordSwitch = -1
    /**
     * -1 means the key was unset on the old device, and `restoreTransferData` then skips writing
     * it.
     */
    var hotWordSwitchValue = -1
    var currentFunctionData = ""
    var style22FunctionData = ""
    var style42AFunctionData = ""
    var style42BFunctionData = ""

    /**
     * Leaves out `hasUsedBrowserBefore` and `currentFunctionData`, and labels the widget strings
     * `param22`, `param42A` and `param42B`.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("userChange41 : ")
            .append(userChange41).append(" \n ")
            .append("userChange22 : ")
            .append(userChange22).append(" \n ")
            .append("userChange42A : ")
            .append(userChange42A).append(" \n ")
            .append("userChange42B : ")
            .append(userChange42B).append(" \n ")
            .append("param22 : ")
            .append(style22FunctionData).append(" \n ")
            .append("param42A : ")
            .append(style42AFunctionData).append(" \n ")
            .append("param42B : ")
            .append(style42BFunctionData).append(" \n ")
            .append("homeStyle : ")
            .append(homeStyle).append(" \n ")
            .append("hotWordSwitch : ")
            .append(hotWordSwitch).append(" \n")
            .append("hotWordSwitchValue : ")
            .append(hotWordSwitchValue)
        return builder.toString()
    }
}
