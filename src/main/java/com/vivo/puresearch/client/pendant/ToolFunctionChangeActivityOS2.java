/*
 * Empty subclass that behaves exactly like ToolFunctionChangeActivity.
 */
package com.vivo.puresearch.client.pendant;

public class ToolFunctionChangeActivityOS2 extends ToolFunctionChangeActivity {
}
