package app.compare;

import com.google.common.base.Function;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.match.eobject.IEObjectMatcher;
import org.eclipse.emf.compare.match.eobject.IdentifierEObjectMatcher;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An {@link IEObjectMatcher} for objects that can be identified uniquely using
 * an ID-computation function.
 *
 */
public class IdentifiedEObjectMatcher extends IdentifierEObjectMatcher {

    public IdentifiedEObjectMatcher(IEObjectMatcher delegateWhenNoID,
            Function<EObject, String> idComputation) {

        super(Objects.requireNonNull(delegateWhenNoID, "delegateWhenNoID"), //$NON-NLS-1$
                Objects.requireNonNull(idComputation, "idComputation")); //$NON-NLS-1$
    }

    @Override
    protected Set<Match> matchPerId(Iterator<? extends EObject> objects1,
            Iterator<? extends EObject> objects2, Iterator<? extends EObject> originObjects,
            List<EObject> unmatched1, List<EObject> unmatched2, List<EObject> unmatchedOrigin) {

        Set<Match> result = super.matchPerId(objects1, objects2, originObjects, unmatched1, unmatched2,
                unmatchedOrigin);

        // Partial matches are split back into unmatched objects so that the delegate matcher can
        // try to pair them again.
        detachUnmatched(result, unmatched1, unmatched2, unmatchedOrigin);

        return result;
    }

    /**
     * Removes the matches that have an object on one side only, returning
     * those objects to the unmatched lists and lifting their submatches to the
     * top level.
     * 
     * @param result
     *            current matches computed by my delegate
     * @param unmatched1
     *            unmatched objects from the left model
     * @param unmatched2
     *            unmatched objects from the right model
     * @param unmatchedOrigin
     *            unmatched objects from the origin (common ancestor) model
     */
    protected void detachUnmatched(Set<Match> result, List<EObject> unmatched1,
            List<EObject> unmatched2, List<EObject> unmatchedOrigin) {

        // Iterate over copies since the matches are modified along the way
        Deque<Iterator<Match>> own = new ArrayDeque<>();

        // A stack of iterators walks the match tree depth-first without recursion. The copies keep
        // iteration going while submatches are moved or removed.
        own.push(new ArrayList<>(result).iterator());

        while (!own.isEmpty()) {
            Iterator<Match> next = own.peek();

            if (!next.hasNext()) {
                own.pop();
                continue;
            }

            Match nextMatch = next.next();
            EList<Match> subordinates = nextMatch.getSubmatches();
            if (!subordinates.isEmpty()) {
                // Submatches are queued before their parent is checked, so they are still visited
                // after being lifted to the top level.
                own.push(new ArrayList<>(subordinates).iterator());
            }

            EObject left = nextMatch.getLeft();
            EObject right = nextMatch.getRight();
            EObject origin = nextMatch.getOrigin();

            // Only matches with exactly one side present are dissolved. Matches with two or more
            // sides are kept as they are.
            if (left != null && right == null && origin == null) {
                unmatched1.add(left);
                nextMatch.setLeft(null);
            } else if (left == null && right != null && origin == null) {
                unmatched2.add(right);
                nextMatch.setRight(null);
            } else if (left == null && right == null && origin != null) {
                unmatchedOrigin.add(origin);
                nextMatch.setOrigin(null);
            } else {
                continue;
            }

            if (!subordinates.isEmpty()) {
                // Move the submatches to the top level of the result
                result.addAll(subordinates);
                subordinates.clear();
            }

            // Takes the match out of its containing parent or resource, then out of the result
            // set.
            EcoreUtil.remove(nextMatch);
            result.remove(nextMatch);
        }
    }
}
