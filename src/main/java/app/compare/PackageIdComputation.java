package app.compare;

import com.google.common.base.Function;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

/**
 * Entry point for {@link IdComputation} that selects and delegates to the
 * per-package functions from a {@link IdFunctionDescriptor.IdFunctionRegistry
 * registry}.
 *
 */
public class PackageIdComputation implements IdComputation {

	/**
	 * Per-package function lists are loaded lazily from the registry and then cached. Later
	 * registry changes do not reach packages that are already cached.
	 */
	protected IdFunctionDescriptor.IdFunctionRegistry registry;
	protected Map<EPackage, List<Function<EObject, String>>> functionsByPackage;
	protected PackageIdComputation parentComputation;

	public PackageIdComputation(IdFunctionDescriptor.IdFunctionRegistry registry) {
		super();

		this.registry = registry;
		functionsByPackage = new ConcurrentHashMap<>();
	}

	// Implementation of the IdComputation interface

	@Override
	public String apply(EObject input) {
		if (input == null) {
			return null;
		}

		EPackage pkg = input.eClass().getEPackage();

		// The functions run in registry order. The first non-null result decides, and
		// NOT_AVAILABLE stops the search with null.
		for (Function<EObject, String> next : functionsByPackage.computeIfAbsent(pkg, this::loadFunctions)) {
			String result = next.apply(input);
			if (result != null) {
				return nullIfNotAvailable(result);
			}
		}

		return null;
	}

	@Override
	public PackageIdComputation getParentComputation() {
		// Resolves to the topmost computation, so child functions always delegate to the root.
		return parentComputation == null ? this : parentComputation.getParentComputation();
	}

	@Override
	public void setParentComputation(PackageIdComputation parent) {
		this.parentComputation = parent;
	}

	// Internal API

	/**
	 * Query the registry for functions appropriate for the {@code pkg},
	 * assigning me as the parent computation of any id-computation
	 * functions supplied by the registry.
	 * 
	 * @param pkg
	 *            an element package of one of the input objects that I am asked to
	 *            compute an ID for
	 * 
	 * @return the list of functions for the {@code pkg}
	 */
	private List<Function<EObject, String>> loadFunctions(EPackage pkg) {
		List<Function<EObject, String>> result = registry.getFunctions(pkg);
		for (Function<EObject, String> next : result) {
			// Each IdComputation gets this object as its parent so it can resolve its container's
			// ID through the same computation.
			if (next instanceof IdComputation) {
				((IdComputation) next).setParentComputation(this);
			}
		}
		return result;
	}

	private String nullIfNotAvailable(String input) {
		// Identity check against the marker constant; a separate string equal to "N/A" is returned
		// as an ordinary ID.
		if (input == NOT_AVAILABLE) {
			return null;
		}

		return input;
	}

	// Nested types

	/**
	 * Descriptor of a per-package ID function.
	 *
	 */
	public interface IdFunctionDescriptor {
		/**
		 * The described function.
		 * 
		 * @return a function to compute object IDs
		 */
		Function<EObject, String> getFunction();

		/**
		 * Queries my order of application relative to other functions.
		 * 
		 * @return my application precedence
		 */
		int getOrder();

		/**
		 * Queries the regex for the namespace-URI of the element packages for
		 * which my function may compute object IDs.
		 * 
		 * @return the namespace-URI regex
		 * 
		 * @see #getFunction()
		 */
		Pattern getNsURI();

		/**
		 * Registry of id function descriptors.
		 */
		interface IdFunctionRegistry {
			/**
			 * Clear all installed functions.
			 */
			void clear();

			/**
			 * Register an id function descriptor.
			 * 
			 * @param next
			 *            an id-function descriptor to install
			 * 
			 * @return whether I really installed the function
			 */
			boolean register(IdFunctionDescriptor next);

			/**
			 * Deregister an id function descriptor.
			 * 
			 * @param next
			 *            an id function descriptor object that I no longer need
			 * 
			 * @return whether I really removed the function
			 */
			boolean unregister(IdFunctionDescriptor next);

			/**
			 * Query the registry for the functions that compute IDs for objects of the {@code pkg}.
			 * 
			 * @param pkg
			 *            the package of an object for which I am being asked for its ID function
			 * 
			 * @return the list of functions bearing object IDs from {@code pkg}, if any
			 * 
			 * @see #getNsURI()
			 * @see #getOrder()
			 */
			List<Function<EObject, String>> getFunctions(EPackage pkg);
		}
	}
}
