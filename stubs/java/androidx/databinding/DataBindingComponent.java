// Stands in for DataBindingComponent of the AndroidX data-binding runtime (androidx.databinding), which no registry serves.
package androidx.databinding;

/**
 * Supplies binding adapters to generated bindings. The app's one binding uses none, so this
 * carries nothing.
 */
public interface DataBindingComponent {
}
