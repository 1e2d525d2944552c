// Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler generates
// per app. The program declares no binding adapters, so it holds no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
