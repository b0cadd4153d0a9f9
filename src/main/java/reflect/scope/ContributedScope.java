/*
 * Scope interface for looking up a classifier by name and lookup location, and for listing
 * contributed descriptors filtered by kind and by name; the nested defaults helper fills in
 * omitted filters.
 */
package reflect.scope;

import descriptors.ClassifierDescriptor;

import java.util.Collection;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.name.Name;

import lookup.LookupLocation;

public interface ContributedScope {
   ClassifierDescriptor getContributedClassifier(Name name, LookupLocation location);

   Collection getContributedDescriptors(KindFilter kindFilter, Function1 nameFilter);

   abstract class ContributedScopeDefaults {
      public static Collection getContributedDescriptors$default(ContributedScope scope, KindFilter kindFilter, Function1 nameFilter, int mask, Object handler) {
         // A non-null handler marks a super call with default arguments, which this helper
         // rejects.
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getContributedDescriptors");
         } else {
            // Mask bit 1 marks kindFilter as omitted and bit 2 marks nameFilter; with mask 3 both
            // are replaced by KindFilter.ALL and the all-names filter.
            if ((mask & 1) != 0) {
               kindFilter = KindFilter.ALL;
            }

            if ((mask & 2) != 0) {
               nameFilter = MemberScope.Companion.getAllNameFilter();
            }

            return scope.getContributedDescriptors(kindFilter, nameFilter);
         }
      }
   }
}
