/*
 * Keeps an ordered list of identifier-function descriptors and returns, for an EPackage, the
 * function of every descriptor whose namespace pattern matches the package's nsURI. Each
 * registration re-sorts the list by getOrder, so getFunctions returns functions in ascending order
 * value.
 */
package app.compare;

import app.compare.PackageIdComputation.IdFunctionDescriptor;
import app.compare.PackageIdComputation.IdFunctionDescriptor.IdFunctionRegistry;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.eclipse.emf.compare.match.eobject.IdentifierEObjectMatcher;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

public class ConverterRegistry implements IdFunctionRegistry {
    /**
     * The copy-on-write list lets getFunctions iterate a snapshot while other threads register or
     * unregister descriptors.
     */
    private final CopyOnWriteArrayList<IdFunctionDescriptor> descriptors = new CopyOnWriteArrayList<>();

    public static IdFunctionRegistry createDefault() {
        ConverterRegistry registry = new ConverterRegistry();
        // The default registry holds one catch-all descriptor, because the pattern ".*" matches
        // every nsURI.
        registry.register(new IdentifierDescriptorImpl(new IdentifierEObjectMatcher.DefaultIDFunction(), 1000, Pattern.compile(".*")));
        return registry;
    }

    public void clear() {
        this.descriptors.clear();
    }

    public boolean register(IdFunctionDescriptor descriptor) {
        Objects.requireNonNull(descriptor, "descriptor");
        // addIfAbsent uses equals to reject a descriptor that is already present, and then returns
        // false without sorting. A new descriptor triggers a stable sort, so descriptors with the
        // same order keep their insertion order.
        if (this.descriptors.addIfAbsent(descriptor)) {
            this.descriptors.sort(Comparator.comparingInt(IdFunctionDescriptor::getOrder));
            return true;
        } else {
            return false;
        }
    }

    public boolean unregister(IdFunctionDescriptor descriptor) {
        return this.descriptors.remove(descriptor);
    }

    public List<Function<EObject, String>> getFunctions(EPackage ePackage) {
        String packageNsURI = Objects.requireNonNull(ePackage, "ePackage").getNsURI();
        List<Function<EObject, String>> functions = new ArrayList<>();

        for (IdFunctionDescriptor descriptor : this.descriptors) {
            // matches() needs the whole nsURI to fit the pattern, not just part of it.
            if (descriptor.getNsURI().matcher(packageNsURI).matches()) {
                functions.add(descriptor.getFunction());
            }
        }

        return functions;
    }
}
