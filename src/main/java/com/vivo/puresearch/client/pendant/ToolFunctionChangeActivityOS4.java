/*
 * Adds nothing; all behaviour is inherited from ToolFunctionChangeActivity.
 */
package com.vivo.puresearch.client.pendant;

public class ToolFunctionChangeActivityOS4 extends ToolFunctionChangeActivity {
}
