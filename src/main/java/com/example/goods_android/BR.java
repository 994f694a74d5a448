package com.example.goods_android;

/**
 * A generated class to hold constants for data binding.
 */
public class BR {
  public static final int _all = 0;

  /**
   * Also the index into InnerBrLookup.sKeys, so renumbering must update both.
   */
  public static final int viewModel = 1;
}
