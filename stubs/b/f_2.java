// Stand-in for Activity Result's ActivityResultLauncher: starts the contract's intent for the key's request code.
package b;

import androidx.activity.k_2;
import androidx.fragment.app.C_2;

public final class f_2 {
    public final k_2 registry;
    public final String key;
    public final C_2 contract;

    public f_2(k_2 registry, String key, C_2 contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public void launch(Object input) {
        registry.activity.startActivityForResult(contract.createIntent(input), registry.requestCodes.get(key));
    }
}
