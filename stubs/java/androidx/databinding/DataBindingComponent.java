// Stand-in for the androidx.databinding runtime, which no registry here serves: the type that
// generated bindings take for binding adapters. This app declares none.
package androidx.databinding;

public interface DataBindingComponent {
}
