package android.databinding;

/**
 * Generated holder of binding adapter instances. No layout uses instance binding adapters, so it
 * has no members and every binding takes null.
 */
public interface DataBindingComponent {
}
