/*
 * Handles Handler messages by code, calling a static UPTsmAddon method for code 0 or 1.
 */
package com.unionpay.tsmservice.mi;

import android.os.Handler;
import android.os.Message;

final class UPTsmAddon$1
  implements Handler.Callback
{
  final UPTsmAddon addon;

  UPTsmAddon$1(UPTsmAddon addon)
  {
    this.addon = addon;
  }
  
  @Override
  public final synchronized boolean handleMessage(android.os.Message message)
  {
    switch (message.what)
    {
    // Returning false for any other code lets the Handler pass the message on to its own
    // handleMessage.
    default: 
      return false;
    case 1: 
      UPTsmAddon.access$18000();
      return true;
    case 0: 
      UPTsmAddon.access$11100();
      return true;
    }
  }
}
