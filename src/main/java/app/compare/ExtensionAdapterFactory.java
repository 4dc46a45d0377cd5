package app.compare;

import net.astah.emf.compare.extensions.ConsecutiveChange;
import net.astah.emf.compare.extensions.ExtensionChange;
import net.astah.emf.compare.extensions.ExtensionsPackage;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.ecore.EObject;

/**
 * Adapter factory for the extensions package: createAdapter dispatches each target through an
 * ExtensionSwitch to the matching create method.
 */
public class ExtensionAdapterFactory extends AdapterFactoryImpl {
    
    /**
     * The cached model package
     */
    protected static ExtensionsPackage extensionsPackage;
    /**
     * Creates an instance of the adapter factory
     */
    public ExtensionAdapterFactory() {
        // The package is cached in a static field that all instances share, and it is set only
        // once.
        if (extensionsPackage == null) {
            extensionsPackage = ExtensionsPackage.eINSTANCE;
        }
    }
    
    /**
     * Returns whether this factory is applicable for the type of the object This implementation returns <code>true</code> if the
     * object is either the model's package or is an instance object of the model.
     * @return whether this factory is applicable for the type of the object
     */
    @Override
    public boolean isFactoryForType(Object object) {
        if (object == extensionsPackage) {
            return true;
        }
        if (object instanceof EObject) {
            // Only objects whose class belongs to exactly the extensions package are accepted;
            // instances of subpackage classes are not.
            return ((EObject) object).eClass().getEPackage() == extensionsPackage;
        }
        return false;
    }
    
    /**
     * The switch that delegates to the <code>createXXX</code> methods.
     */
    protected ExtensionSwitch<Adapter> switchDelegate = new ExtensionSwitchAdapterSwitch();
    
    /**
     * Creates an adapter for the <code>target</code>
     * @param target the object to adapt.
     * @return the adapter for the <code>target</code>.
     */
    @Override
    public Adapter createAdapter(Notifier target) {
        // Every create method returns null, so the base factory returns null for every target
        // unless a subclass overrides them.
        return switchDelegate.doSwitch((EObject) target);
    }
    
    /**
     * Calls <code>createXXX</code> for each class of the model.
     */
    class ExtensionSwitchAdapterSwitch extends ExtensionSwitch<Adapter> {
        
        /**
         * Returns {@link ExtensionAdapterFactory#createConsecutiveChangeAdapter()}
         * @see ExtensionSwitch#caseConsecutiveChange(ConsecutiveChange)
         */
        @Override
        public Adapter caseConsecutiveChange(ConsecutiveChange object) {
            return adaptConsecutiveChange(object);
        }
        
        /**
         * Returns {@link ExtensionAdapterFactory#createExtensionChangeAdapter()}
         * @see ExtensionSwitch#caseExtensionChange(ExtensionChange)
         */
        @Override
        public Adapter caseExtensionChange(ExtensionChange object) {
            return adaptExtensionChange(object);
        }
        
        /**
         * Returns {@link ExtensionAdapterFactory#createDiffAdapter()}
         * @see ExtensionSwitch#caseDiff(Diff)
         */
        @Override
        public Adapter caseDiff(Diff object) {
            return adaptDiff(object);
        }
        
        /**
         * Returns {@link ExtensionAdapterFactory#createDefaultAdapter()}
         * @see ExtensionSwitch#defaultCase(org.eclipse.emf.ecore.EObject)
         */
        @Override
        public Adapter defaultCase(EObject object) {
            return adaptDefault(object);
        }
        
        /**
         * Returns {@link ExtensionAdapterFactory#createConsecutiveChangeAdapter()}
         * @see ExtensionSwitch#caseConsecutiveChange(ConsecutiveChange)
         */
        public Adapter adaptConsecutiveChange(ConsecutiveChange object) {
            return createConsecutiveChangeAdapter();
        }
        
        /**
         * Returns {@link ExtensionAdapterFactory#createExtensionChangeAdapter()}
         * @see ExtensionSwitch#caseExtensionChange(ExtensionChange)
         */
        public Adapter adaptExtensionChange(ExtensionChange object) {
            return createExtensionChangeAdapter();
        }
        
        /**
         * Returns {@link ExtensionAdapterFactory#createDiffAdapter()}
         * @see ExtensionSwitch#caseDiff(Diff)
         */
        public Adapter adaptDiff(Diff object) {
            return createDiffAdapter();
        }
        
        /**
         * Returns {@link ExtensionAdapterFactory#createDefaultAdapter()}
         * @see ExtensionSwitch#defaultCase(org.eclipse.emf.ecore.EObject)
         */
        public Adapter adaptDefault(EObject object) {
            return createDefaultAdapter();
        }
        
    }
    
    /**
     * Creates a new adapter for an object of class '{@link net.astah.emf.compare.extensions.ConsecutiveChange <em>Consecutive
     * Change</em>}'.
     * This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see net.astah.emf.compare.extensions.ConsecutiveChange
     */
    public Adapter createConsecutiveChangeAdapter() {
        // Subclasses override one of these methods to supply adapters; the base implementation
        // returns null for each.
        return null;
    }
    
    /**
     * Creates a new adapter for an object of class '{@link net.astah.emf.compare.extensions.ExtensionChange <em>Extension
     * Change</em>}'.
     * This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see net.astah.emf.compare.extensions.ExtensionChange
     */
    public Adapter createExtensionChangeAdapter() {
        return null;
    }
    
    /**
     * Creates a new adapter for an object of class '{@link org.eclipse.emf.compare.Diff <em>Diff</em>}'.
     * This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see org.eclipse.emf.compare.Diff
     */
    public Adapter createDiffAdapter() {
        return null;
    }
    
    /**
     * Creates a new adapter for the default case.
     * This default implementation returns null.
     * @return the new adapter.
     */
    public Adapter createDefaultAdapter() {
        return null;
    }
    
}
