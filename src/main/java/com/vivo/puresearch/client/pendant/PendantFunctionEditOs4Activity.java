/*
 * Inherits PendantFunctionEditActivity's routing unchanged, under its own component name.
 */
package com.vivo.puresearch.client.pendant;

public class PendantFunctionEditOs4Activity extends
        PendantFunctionEditActivity {
}
