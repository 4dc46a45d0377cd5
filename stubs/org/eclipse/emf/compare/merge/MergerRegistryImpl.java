/*
 * Stand-in for EMF Compare's MergerRegistryImpl (org.eclipse.emf.compare.merge), which no registry
 * serves: the mergers by class name, asked in ranking order for a difference.
 */
package org.eclipse.emf.compare.merge;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.common.collect.Iterators;

import org.eclipse.emf.compare.Diff;

public class MergerRegistryImpl implements IMerger.Registry2 {
	private final Map<String, IMerger> mergers = new LinkedHashMap<>();

	public IMerger getHighestRankingMerger(Diff target) {
		return Iterators.getNext(getMergersByRankDescending(target, null), null);
	}

	public Collection<IMerger> getMergers(Diff target) {
		return mergers.values().stream().filter(merger -> merger.isMergerFor(target)).collect(Collectors.toList());
	}

	public Iterator<IMerger> getMergersByRankDescending(Diff target, IMergeCriterion criterion) {
		return getMergers(target).stream()
				.filter(merger -> criterion == null || criterion.isApplicableTo(merger))
				.sorted(Comparator.comparingInt(IMerger::getRanking).reversed()).iterator();
	}

	/**
	 * @return the merger of the same class that this one replaces, or null
	 */
	public IMerger add(IMerger merger) {
		return mergers.put(merger.getClass().getName(), merger);
	}

	public IMerger remove(String className) {
		return mergers.remove(className);
	}

	public void clear() {
		mergers.clear();
	}
}
