/*
 * Read-only record that maps an HL7 value and a name to an ethnicity and works out whether that
 * mapping is active on a given day. Lookups go through a static factory taken from
 * ImplementorRegistry. The ethnicity is fetched from its stored key each time it is asked for.
 * Activity comes from history entries that are queried fresh through the history factory on every
 * call. Because of that, isActive, getHistory, equals and toString all run lookups rather than
 * reading cached state.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.Ethnicity;
import gov.va.med.term.access.HL724EthnicityMap;
import gov.va.med.term.access.HL724EthnicityMapHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * <p>Represents the mapping by the HL7 for the Ethnicity hl7value.</p>
 * 
 */
public class ReadonlyHL724EthnicityMap
implements gov.va.med.term.access.HL724EthnicityMap
{
	/**
	 * Resolved once, when the class loads.
	 */
	protected static final Factory factory_ =
		(Factory) ImplementorRegistry.instance().implementorFor(HL724EthnicityMap.Factory.class);

	private static Logger logger_ =
		Logger.getLogger(HL724EthnicityMap.class);

	private Key pk_;
	public void setKey(Key pk)
	{
		pk_ = pk;
	}
	public HL724EthnicityMap.Key getKey()
	{
		return pk_;
	}
	/**
	 * Throws NullPointerException if no key has been set through setKey or setId.
	 */
	public String getKeyString()
	{
		return getKey().toString();
	}

	protected Integer version_;
	public Integer getVersion()
	{
		return version_;
	}

	protected Long id_;
	public Long getId()
	{
		return id_;
	}
	/**
	 * Rebuilds the key from the id so the two stay in step. A null value makes Key throw
	 * NullPointerException, but only after id_ has already been changed.
	 */
	public void setId(Long value)
	{
		id_ = value;
		pk_ = new Key(value);
	}

	protected String hl7value_;
	public String getHl7value()
	{
		return hl7value_;
	}
	public void setHl7value(String value)
	{
		hl7value_ = value;
	}

	protected String name_;
	public String getName()
	{
		return name_;
	}
	public void setName(String value)
	{
		name_ = value;
	}

	/**
	 * Holds only the raw key value. getEthnicity turns it into an object on demand.
	 */
	protected Long ethnicityKey_ = null;
	public void setEthnicityKey(Long value)
	{
		ethnicityKey_ = value;
	}
	public Long getEthnicityKey()
	{
		return ethnicityKey_;
	}
	/**
	 * Returns null when no key is stored. Otherwise it asks the Ethnicity factory on every call
	 * and caches nothing, so two calls can return different objects.
	 */
	public Ethnicity getEthnicity()
	{
		Ethnicity result = null;
		if (ethnicityKey_ != null)
		{
			if (logger_.isDebugEnabled())
			{
				logger_.debug("Calling Ethnicity.factory.obtainFromKeyValue(" + 
					ethnicityKey_ + ")");
			}
			result = Ethnicity.factory.obtainFromKeyValue(ethnicityKey_);
		}
		return result;
	}

	protected String description_;
	public String getDescription()
	{
		return description_;
	}
	public void setDescription(String value)
	{
		description_ = value;
	}

	/**
	 * Checks activity against the current instant, wrapped as a java.sql.Date.
	 */
	public boolean isActive()
	{
		return isActive(new Date(System.currentTimeMillis()));
	}

	protected HL724EthnicityMapHistory[] history_ = null;
	/**
	 * Returns a shallow copy of the fetched array. Callers can reorder or replace its slots, but
	 * the entries themselves are shared.
	 */
	public HL724EthnicityMapHistory[] getHistory()
	{
		HL724EthnicityMapHistory[] array = history_();
		return array.clone();
	}
	// Queried from the history factory on every call; the result is not cached.
	private HL724EthnicityMapHistory[] history_()
	{
		HL724EthnicityMapHistory[] historys;
		// Runs the factory lookup while holding this instance's lock, so concurrent lookups on one
		// map run one at a time.
		synchronized (this)
		{
			if (logger_.isDebugEnabled())
			{
				logger_.debug("Calling HL724EthnicityMapHistory.factory.obtain(this)");
			}
			// The shared history factory is cast to the readonly Factory to reach obtain(owner).
			// Any other implementation fails here with ClassCastException.
			historys = ((ReadonlyHL724EthnicityMapHistory.Factory) HL724EthnicityMapHistory.factory).obtain(this);
		}
		return historys;
	}

	// Uses the first history entry whose [effective, expiration) range contains the date.
	public boolean isActive(java.sql.Date when)
	{
		boolean result = false;

		HL724EthnicityMapHistory[] history = getHistory();
		for (int i = 0; i < history.length; ++i)
		{
			HL724EthnicityMapHistory entry = history[i];
			java.sql.Date effectiveDate = entry.getEffectiveDate();
			java.sql.Date expirationDate = entry.getExpirationDate();
			if (
				(effectiveDate.before(when) || effectiveDate.equals(when))
				&& when.before(expirationDate)
			)
			{
				result = entry.isActive();
				break;
			}
		}

		return result;
	}

	/**
	 * Equality needs matching key, id, hl7value, name, ethnicity key and description. It also
	 * needs history keys that match position by position, so the same entries in a different order
	 * count as unequal. Both histories are queried on each call.
	 */
	public boolean equals(Object o)
	{
		if (this == o) { return true; }
		if (o == null || getClass() != o.getClass()) { return false; }
		ReadonlyHL724EthnicityMap other = (ReadonlyHL724EthnicityMap) o;

		if (! gov.va.med.term.access.util.Is.equal(getKey(), other.getKey())) { return false; }

		if (! gov.va.med.term.access.util.Is.equal(getId(), other.getId()))
		{
			return false;
		}

		if (! gov.va.med.term.access.util.Is.equal(getHl7value(), other.getHl7value()))
		{
			return false;
		}

		if (! gov.va.med.term.access.util.Is.equal(getName(), other.getName()))
		{
			return false;
		}

		if (! gov.va.med.term.access.util.Is.equal(ethnicityKey_, other.ethnicityKey_))
		{
			return false;
		}

		if (! gov.va.med.term.access.util.Is.equal(getDescription(), other.getDescription()))
		{
			return false;
		}

		HL724EthnicityMapHistory[] thisHistory = getHistory();
		HL724EthnicityMapHistory[] otherHistory = other.getHistory();
		int i = thisHistory.length;
		if (i != otherHistory.length)
		{
			return false;
		}
		while (--i >= 0)
		{
			if (! gov.va.med.term.access.util.Is.equal(thisHistory[i].getKey(), otherHistory[i].getKey()))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Hashes the key only. This stays consistent with equals, because equal objects must have
	 * equal keys.
	 */
	public int hashCode()
	{
		return pk_ == null ? 0 : pk_.hashCode();
	}

	/**
	 * Shallow copy that shares the key and every field value with the original. A clone failure is
	 * rethrown unchecked.
	 */
	public Object clone()
	{
		try
		{
			ReadonlyHL724EthnicityMap result =
				(ReadonlyHL724EthnicityMap) super.clone();
			return result;
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException("Unexpected error in clone: ", e);
		}
	}

	public static ReadonlyHL724EthnicityMap valueOf(String s)
	{
		return obtainFromKeyString(s);
	}

	/**
	 * Orders by name alone, with null names first. For example, null against "A" gives -1 and "A"
	 * against null gives 1. Two maps with the same name compare as 0 even when equals is false.
	 * Passing a non-map throws ClassCastException.
	 */
	public int compareTo(Object o)
	{
		int result = 0;
		ReadonlyHL724EthnicityMap other = 
			(ReadonlyHL724EthnicityMap) o;

		{
			String value = this.getName();
			String otherValue = other.getName();
			if (value == null)
			{
				result = (otherValue == null ? 0 : -1);
			}
			else if (otherValue == null)
			{
				result = 1;
			}
			else
			{
				result = value.compareTo(otherValue);
			}
			if (result != 0)
			{
				return result;
			}
		}

		return result;
	}

	public static ReadonlyHL724EthnicityMap[] obtain()
	{
		return (ReadonlyHL724EthnicityMap[]) factory_.obtain();
	}

	/**
	 * Passes paging arguments straight to the factory. Every array cast here needs the factory to
	 * return an array whose runtime type is ReadonlyHL724EthnicityMap[].
	 */
	public static ReadonlyHL724EthnicityMap[] obtain(
		int first, 
		int max
	)
	{
		return (ReadonlyHL724EthnicityMap[]) factory_.obtain(first, max);
	}

	public static ReadonlyHL724EthnicityMap[] obtain(
		int first, 
		int max, 
		String order
	)
	{
		return (ReadonlyHL724EthnicityMap[]) factory_.obtain(first, max, order);
	}

	public static ReadonlyHL724EthnicityMap obtain(HL724EthnicityMap.Key key)
	{
		return (ReadonlyHL724EthnicityMap) factory_.obtain(key);
	}

	public static ReadonlyHL724EthnicityMap obtainByHl7value(String hl7value)
	{
		return (ReadonlyHL724EthnicityMap) factory_.obtainByHl7value(hl7value);
	}

	public static ReadonlyHL724EthnicityMap obtainByName(String name)
	{
		return (ReadonlyHL724EthnicityMap) factory_.obtainByName(name);
	}

	public static ReadonlyHL724EthnicityMap obtainFromKeyString(String s)
	{
		return (ReadonlyHL724EthnicityMap) factory_.obtainFromKeyString(s);
	}

	public static ReadonlyHL724EthnicityMap obtainFromKeyValue(Long keyValue)
	{
		return (ReadonlyHL724EthnicityMap) factory_.obtainFromKeyValue(keyValue);
	}

	public static ReadonlyHL724EthnicityMap[] obtain(
		gov.va.med.term.access.criteria.Criteria crit
	)
	{
		return (ReadonlyHL724EthnicityMap[]) factory_.obtain(crit);
	}

	public static ReadonlyHL724EthnicityMap[] obtain(
		gov.va.med.term.access.criteria.Criteria crit, 
		int first, 
		int max
	)
	{
		return (ReadonlyHL724EthnicityMap[]) factory_.obtain(crit, first, max);
	}

	public static ReadonlyHL724EthnicityMap[] obtain(
		gov.va.med.term.access.criteria.Criteria crit, 
		int first, 
		int max, 
		String order
	)
	{
		return (ReadonlyHL724EthnicityMap[]) factory_.obtain(crit, first, max, order);
	}

	/**
	 * Each call looks up the ethnicity once and queries history twice, once for isActive and once
	 * for the list.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("ReadonlyHL724EthnicityMap");
		buf.append('@');
		buf.append(System.identityHashCode(this));
		buf.append('[');

		buf.append("key=");
		buf.append(pk_);
		buf.append(',');
		
		buf.append("id=");
		buf.append(String.valueOf(getId()));
		buf.append(',');
		
		buf.append("hl7value=");
		buf.append(String.valueOf(getHl7value()));
		buf.append(',');
		
		buf.append("name=");
		buf.append(String.valueOf(getName()));
		buf.append(',');
		
		buf.append("ethnicity=");
		Ethnicity thisEthnicity = getEthnicity();
		if (thisEthnicity == null)
		{
			buf.append("null");
		}
		else
		{
			buf.append(thisEthnicity.getKey());
			buf.append('(');
			buf.append(thisEthnicity.getName());
			buf.append(')');
		}
		buf.append(',');
		
		buf.append("description=");
		buf.append(String.valueOf(getDescription()));
		buf.append(',');
		
		buf.append("isActive=");
		buf.append(String.valueOf(isActive()));
		buf.append(',');

		buf.append("history=");
		buf.append('{');
		HL724EthnicityMapHistory[] elements = getHistory();
		// Starts at -1 and pre-increments, so the first element has index 0 and gets no leading
		// comma.
		for (int i = -1; ++i < elements.length; )
		{
			if (i > 0)
			{
				buf.append(',');
			}
			buf.append(elements[i].getKey());
			buf.append('(');
			buf.append(elements[i].getName());
			buf.append(')');
		}
		buf.append('}');

		buf.append(']');
		return buf.toString();
	}

	/**
	 * Immutable wrapper around a non-null Long. The string form is computed once at construction.
	 */
	public static class Key
	implements HL724EthnicityMap.Key,
			   Comparable
	{
		private final Long value_;
		private final String sValue_;

		public Key(int value)
		{
			value_ = new Long(value);
			sValue_ = String.valueOf(value);
		}

		public Key(Long value)
		{
			if (value == null)
			{
				throw new NullPointerException();
			}
			value_ = value;
			sValue_ = String.valueOf(value);
		}

		public int hashCode()
		{
			return value_.hashCode();
		}

		/**
		 * Keys are equal only when they are the exact same class, so a subclass key never equals
		 * this one.
		 */
		public boolean equals(Object other)
		{
			return other != null && other.getClass() == getClass()
				&& ((Key) other).value_.equals(value_);
		}

		public Long value()
		{
			return value_;
		}

		/**
		 * Parses a decimal number. Bad text throws NumberFormatException, and null cannot produce
		 * a key.
		 */
		public static Key valueOf(String keyString)
		{
			return new Key(Long.valueOf(keyString));
		}

		public int compareTo(Object other)
		{
			return value_.compareTo(((Key) other).value_);
		}

		public String toString()
		{
			return sValue_;
		}
	}

	/**
	 * Subtype used as the registry lookup type; it adds nothing of its own.
	 */
	public interface Factory extends HL724EthnicityMap.Factory
	{}
}
