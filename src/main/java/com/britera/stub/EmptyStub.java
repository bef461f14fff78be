/*
 * Declares an empty public class whose only constructor takes no arguments and does nothing.
 */
package com.britera.stub;

public class EmptyStub {

  public EmptyStub() { }
  
}
