/*
 * Empty final class with only a public no-argument constructor and no state or behavior.
 */
package com.vivo.puresearch.client.utils;

public final class ClientUtilsStub {

   public ClientUtilsStub() {
   }
}
