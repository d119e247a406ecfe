/*
 * Stands in for android.databinding.DataBindingComponent, which the data binding compiler
 * generates per app (the library 1.3.1 references it but does not ship it). It carries the
 * instance binding adapters; the app's bindings use static adapters only, so it has no members.
 */
package android.databinding;

public interface DataBindingComponent {
}
