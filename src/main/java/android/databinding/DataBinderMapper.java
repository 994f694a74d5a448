/*
 * Maps this app's layouts to their data bindings. getDataBinder turns a layout resource id into
 * the matching generated binding by calling that binding's bind on the given view. getLayoutId
 * turns a view's layout tag string into that resource id, and convertBrIdToString turns a numeric
 * binding-variable id into its name. The lookups chain: a tag such as "layout/activity_tab_0"
 * yields R.layout.activity_tab, which getDataBinder then binds. An unknown id or tag gives null or
 * 0 rather than an exception.
 */
package android.databinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 19;
  public DataBinderMapper() {
  }
  /**
   * Each case pairs one app layout with its own generated binding class, and bindingComponent is
   * handed unchanged to bind. A layout id not listed here falls through the switch and returns
   * null.
   */
  public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
    switch(layoutId) {
      case com.example.goods_android.R.layout.activity_about:
         return com.example.goods_android.databinding.ActivityAboutBinding.bind(view, bindingComponent);
      case com.example.goods_android.R.layout.activity_add_operator:
         return com.example.goods_android.databinding.ActivityAddOperatorBinding.bind(view, bindingComponent);
      case com.example.goods_android.R.layout.activity_address:
         return com.example.goods_android.databinding.ActivityAddressBinding.bind(view, bindingComponent);
      case com.example.goods_android.R.layout.activity_code:
         return com.example.goods_android.databinding.ActivityCodeBinding.bind(view, bindingComponent);
      case com.example.goods_android.R.layout.activity_img:
         return com.example.goods_android.databinding.ActivityImgBinding.bind(view, bindingComponent);
      case com.example.goods_android.R.layout.activity_login:
         return com.example.goods_android.databinding.ActivityLoginBinding.bind(view, bindingComponent);
      case com.example.goods_android.R.layout.activity_maintain:
         return com.example.goods_android.databinding.ActivityMaintainBinding.bind(view, bindingComponent);
      case com.example.goods_android.R.layout.activity_maintain_img:
         return com.example.goods_android.databinding.ActivityMaintainImgBinding.bind(view, bindingComponent);
      case com.example.goods_android.R.layout.activity_merchant_information:
         return com.example.goods_android.databinding.ActivityMerchantInformationBinding.bind(view, bindingComponent);
      case com.example.goods_android.R.layout.activity_organ:
         return com.example.goods_android.databinding.ActivityOrganBinding.bind(view, bindingComponent);
      case com.example.goods_android.R.layout.activity_organ_user:
         return com.example.goods_android.databinding.ActivityOrganUserBinding.bind(view, bindingComponent);
      case com.example.goods_android.R.layout.activity_register:
         return com.example.goods_android.databinding.ActivityRegisterBinding.bind(view, bindingComponent);
      case com.example.goods_android.R.layout.activity_reset_pwd:
         return com.example.goods_android.databinding.ActivityResetPwdBinding.bind(view, bindingComponent);
      case com.example.goods_android.R.layout.activity_tab:
         return com.example.goods_android.databinding.ActivityTabBinding.bind(view, bindingComponent);
    }
    return null;
  }
  /**
   * The multi-view overload returns null for every input, so no layout here is bound from an array
   * of root views.
   */
  android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
    return null;
  }
  /**
   * A null tag or any unlisted tag returns 0, which cannot be mistaken for a real layout because
   * Android resource ids are never 0.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Switching on the tag's hashCode narrows the search to one case, and each case still compares
    // the full string with equals. A different tag that shares a hash therefore breaks out and
    // ends at return 0 instead of getting a wrong layout. For example, "layout/activity_login_0"
    // lands in its case, equals succeeds, and R.layout.activity_login is returned. A tag with any
    // other suffix fails the equals check even if its hash matched.
    final int code = tag.hashCode();
    switch(code) {
      case -237232145: {
        if(tag.equals("layout/activity_login_0")) {
          return com.example.goods_android.R.layout.activity_login;
        }
        break;
      }
      case -2048236422: {
        if(tag.equals("layout/activity_address_0")) {
          return com.example.goods_android.R.layout.activity_address;
        }
        break;
      }
      case -1347011599: {
        if(tag.equals("layout/activity_merchant_information_0")) {
          return com.example.goods_android.R.layout.activity_merchant_information;
        }
        break;
      }
      case 93823157: {
        if(tag.equals("layout/activity_organ_user_0")) {
          return com.example.goods_android.R.layout.activity_organ_user;
        }
        break;
      }
      case -213698997: {
        if(tag.equals("layout/activity_maintain_img_0")) {
          return com.example.goods_android.R.layout.activity_maintain_img;
        }
        break;
      }
      case -1642441125: {
        if(tag.equals("layout/activity_tab_0")) {
          return com.example.goods_android.R.layout.activity_tab;
        }
        break;
      }
      case 1798663422: {
        if(tag.equals("layout/activity_add_operator_0")) {
          return com.example.goods_android.R.layout.activity_add_operator;
        }
        break;
      }
      case 150233257: {
        if(tag.equals("layout/activity_code_0")) {
          return com.example.goods_android.R.layout.activity_code;
        }
        break;
      }
      case -1774265581: {
        if(tag.equals("layout/activity_about_0")) {
          return com.example.goods_android.R.layout.activity_about;
        }
        break;
      }
      case -315771565: {
        if(tag.equals("layout/activity_reset_pwd_0")) {
          return com.example.goods_android.R.layout.activity_reset_pwd;
        }
        break;
      }
      case -1652237559: {
        if(tag.equals("layout/activity_img_0")) {
          return com.example.goods_android.R.layout.activity_img;
        }
        break;
      }
      case -1784039273: {
        if(tag.equals("layout/activity_organ_0")) {
          return com.example.goods_android.R.layout.activity_organ;
        }
        break;
      }
      case 2013163103: {
        if(tag.equals("layout/activity_register_0")) {
          return com.example.goods_android.R.layout.activity_register;
        }
        break;
      }
      case 980015943: {
        if(tag.equals("layout/activity_maintain_0")) {
          return com.example.goods_android.R.layout.activity_maintain;
        }
        break;
      }
    }
    return 0;
  }
  /**
   * The bounds check guards the array index. With two keys, ids 0 and 1 return "_all" and
   * "viewModel", matching BR._all and BR.viewModel, while -1 or 2 return null.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Each name's position in sKeys must equal its BR constant's value, because convertBrIdToString
   * uses the id directly as the array index.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all"
      ,"viewModel"};
  }
}
