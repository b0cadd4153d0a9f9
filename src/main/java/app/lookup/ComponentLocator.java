/*
 * Finds the first Resolver for a class and qualifier across a list of DependencyLocator
 * components, or returns null when no module in the list or its ancestors matches.
 */
package app.lookup;

import java.util.Iterator;
import java.util.List;

public abstract class ComponentLocator {
    public static final Resolver find(List list, Class cls, String qualifier) {
        return findInComponents(list, cls, qualifier);
    }

    // Searches each component's modules first, then its parent components, depth first.
    private static final Resolver findInComponents(List list, Class cls, String qualifier) {
        // For each component, its own modules come first, then its parent components recursively,
        // before the next sibling; so a binding in an earlier component's parent beats one in a
        // later sibling.
        for (DependencyLocator dependencyLocator : (List<DependencyLocator>) list) {
            Iterator<Module> modules = dependencyLocator.getModules$core_release().iterator();
            Resolver resolver = null;
            while (true) {
                if (!modules.hasNext()) {
                    break;
                }
                Module next = modules.next();
                // The first module returning non-null wins, and later modules of the same
                // component are not consulted.
                Resolver found = next.get(cls, qualifier);
                if (found != null) {
                    resolver = found;
                    break;
                }
            }
            if (resolver != null) {
                return resolver;
            }
            // An empty parent list returns null at once, ending that branch of the search.
            Resolver parentResolver = findInComponents(dependencyLocator.getParentComponents$core_release(), cls, qualifier);
            if (parentResolver != null) {
                return parentResolver;
            }
        }
        return null;
    }
}
