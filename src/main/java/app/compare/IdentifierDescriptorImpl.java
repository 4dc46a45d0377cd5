/*
 * Holds an ID function together with its order and the namespace URI pattern it applies to. It
 * serves as PackageIdComputation's descriptor.
 */
package app.compare;

import com.google.common.base.Function;

import java.util.Objects;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.EObject;

public class IdentifierDescriptorImpl implements PackageIdComputation.IdFunctionDescriptor {
    private final Function<EObject, String> idFunction;
    private final int order;
    private final Pattern nsPattern;

    public IdentifierDescriptorImpl(Function<EObject, String> idFunction, int order, Pattern nsPattern) {
        // The function and the pattern are required, and a null for either throws at construction;
        // order may be any int.
        this.idFunction = Objects.requireNonNull(idFunction, "idFunction");
        this.order = order;
        this.nsPattern = Objects.requireNonNull(nsPattern, "nsURI");
    }

    @Override
    public Function<EObject, String> getFunction() {
        return idFunction;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public Pattern getNsURI() {
        return nsPattern;
    }
}
