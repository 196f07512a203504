/*
 * Read-only record of one period for an ethnicity map: its owner's key, an active flag, and
 * effective and expiration dates. The owning map is fetched from its key on demand through the map
 * factory. The nested Factory adds obtain(owner), and ReadonlyHL724EthnicityMap uses it to load
 * its history. Entries are ordered by owner and then by effective date.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.HL724EthnicityMap;
import gov.va.med.term.access.HL724EthnicityMapHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * <p>Represents when a given HL724EthnicityMap is active.</p>
 * 
 */
public class ReadonlyHL724EthnicityMapHistory
implements gov.va.med.term.access.HL724EthnicityMapHistory
{
	protected static final Factory factory_ =
		(Factory) ImplementorRegistry.instance().implementorFor(
			HL724EthnicityMapHistory.Factory.class
		);

	private static Logger logger_ =
		Logger.getLogger(HL724EthnicityMapHistory.class);

	private Key pk_;
	public void setKey(Key pk)
	{
		pk_ = pk;
	}
	public HL724EthnicityMapHistory.Key getKey()
	{
		return pk_;
	}
	public String getKeyString()
	{
		return getKey().toString();
	}

	protected Integer version_;
	public Integer getVersion()
	{
		return version_;
	}

	/**
	 * Uses the id as the name. It throws NullPointerException when no id is set.
	 */
	public String getName()
	{
		return getId().toString();
	}

	protected Long id_;
	public Long getId()
	{
		return id_;
	}
	/**
	 * Keeps the key in step with the id. A null value throws from Key after id_ is assigned.
	 */
	public void setId(Long value)
	{
		id_ = value;
		pk_ = new Key(value);
	}

	protected Long ownerKey_ = null;
	public void setOwnerKey(Long value)
	{
		ownerKey_ = value;
	}
	public Long getOwnerKey()
	{
		return ownerKey_;
	}
	/**
	 * Returns null without an owner key. Otherwise it queries the map factory on every call.
	 */
	public HL724EthnicityMap getOwner()
	{
		HL724EthnicityMap result = null;
		if (ownerKey_ != null)
		{
			if (logger_.isDebugEnabled())
			{
				logger_.debug("Calling HL724EthnicityMap.factory.obtainFromKeyValue(" + 
					ownerKey_ + ")");
			}
			result = HL724EthnicityMap.factory.obtainFromKeyValue(ownerKey_);
		}
		return result;
	}

	/**
	 * Defaults to false until setActive is called. The owning map returns this flag when this
	 * entry's range covers the date it checks.
	 */
	protected boolean isActive_;
	public boolean isActive()
	{
		return isActive_;
	}
	public void setActive(boolean value)
	{
		isActive_ = value;
	}

	protected Date effectiveDate_;
	public Date getEffectiveDate()
	{
		return effectiveDate_;
	}
	public void setEffectiveDate(Date value)
	{
		effectiveDate_ = value;
	}

	protected Date expirationDate_;
	public Date getExpirationDate()
	{
		return expirationDate_;
	}
	public void setExpirationDate(Date value)
	{
		expirationDate_ = value;
	}

	/**
	 * Compares stored fields only, including the raw owner key, so no lookup is made. The boolean
	 * flags are boxed for Is.equal.
	 */
	public boolean equals(Object o)
	{
		if (this == o) { return true; }
		if (o == null || getClass() != o.getClass()) { return false; }
		ReadonlyHL724EthnicityMapHistory other = (ReadonlyHL724EthnicityMapHistory) o;

		if (! gov.va.med.term.access.util.Is.equal(getKey(), other.getKey())) { return false; }

		if (! gov.va.med.term.access.util.Is.equal(getId(), other.getId()))
		{
			return false;
		}

		if (! gov.va.med.term.access.util.Is.equal(ownerKey_, other.ownerKey_))
		{
			return false;
		}

		if (! gov.va.med.term.access.util.Is.equal(isActive(), other.isActive()))
		{
			return false;
		}

		if (! gov.va.med.term.access.util.Is.equal(getEffectiveDate(), other.getEffectiveDate()))
		{
			return false;
		}

		if (! gov.va.med.term.access.util.Is.equal(getExpirationDate(), other.getExpirationDate()))
		{
			return false;
		}

		return true;
	}

	/**
	 * Hashes the key only, which matches equals because equal entries must share a key.
	 */
	public int hashCode()
	{
		return pk_ == null ? 0 : pk_.hashCode();
	}

	public Object clone()
	{
		try
		{
			ReadonlyHL724EthnicityMapHistory result =
				(ReadonlyHL724EthnicityMapHistory) super.clone();
			return result;
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException("Unexpected error in clone: ", e);
		}
	}

	public static ReadonlyHL724EthnicityMapHistory valueOf(String s)
	{
		return obtainFromKeyString(s);
	}

	/**
	 * Sorts by owner first, using the owner's own compareTo, with a missing owner first. Ties fall
	 * to the effective date, with null first. The expiration date and the flag are never compared,
	 * so two entries can compare as 0 while still unequal. Each call fetches both owners.
	 */
	public int compareTo(Object o)
	{
		int result = 0;
		ReadonlyHL724EthnicityMapHistory other = 
			(ReadonlyHL724EthnicityMapHistory) o;

		{
			// Two owner lookups happen on every comparison, so sorting n entries runs roughly
			// 2·n·log n factory queries.
			HL724EthnicityMap value = this.getOwner();
			HL724EthnicityMap otherValue = other.getOwner();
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

		{
			Date value = this.getEffectiveDate();
			Date otherValue = other.getEffectiveDate();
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

	public static ReadonlyHL724EthnicityMapHistory[] obtain()
	{
		return (ReadonlyHL724EthnicityMapHistory[]) factory_.obtain();
	}

	public static ReadonlyHL724EthnicityMapHistory[] obtain(
		int first, 
		int max
	)
	{
		return (ReadonlyHL724EthnicityMapHistory[]) factory_.obtain(first, max);
	}

	public static ReadonlyHL724EthnicityMapHistory[] obtain(
		int first, 
		int max, 
		String order
	)
	{
		return (ReadonlyHL724EthnicityMapHistory[]) factory_.obtain(first, max, order);
	}

	public static ReadonlyHL724EthnicityMapHistory obtain(HL724EthnicityMapHistory.Key key)
	{
		return (ReadonlyHL724EthnicityMapHistory) factory_.obtain(key);
	}

	public static ReadonlyHL724EthnicityMapHistory obtainFromKeyString(String s)
	{
		return (ReadonlyHL724EthnicityMapHistory) factory_.obtainFromKeyString(s);
	}

	public static ReadonlyHL724EthnicityMapHistory obtainFromKeyValue(Long keyValue)
	{
		return (ReadonlyHL724EthnicityMapHistory) factory_.obtainFromKeyValue(keyValue);
	}

	public static ReadonlyHL724EthnicityMapHistory[] obtain(
		gov.va.med.term.access.criteria.Criteria crit
	)
	{
		return (ReadonlyHL724EthnicityMapHistory[]) factory_.obtain(crit);
	}

	public static ReadonlyHL724EthnicityMapHistory[] obtain(
		gov.va.med.term.access.criteria.Criteria crit, 
		int first, 
		int max
	)
	{
		return (ReadonlyHL724EthnicityMapHistory[]) factory_.obtain(crit, first, max);
	}

	public static ReadonlyHL724EthnicityMapHistory[] obtain(
		gov.va.med.term.access.criteria.Criteria crit, 
		int first, 
		int max, 
		String order
	)
	{
		return (ReadonlyHL724EthnicityMapHistory[]) factory_.obtain(crit, first, max, order);
	}

	/**
	 * The owner lookup happens here too. The output shows the owner's key and name, not the whole
	 * owner.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("ReadonlyHL724EthnicityMapHistory");
		buf.append('@');
		buf.append(System.identityHashCode(this));
		buf.append('[');

		buf.append("key=");
		buf.append(pk_);
		buf.append(',');
		
		buf.append("id=");
		buf.append(String.valueOf(getId()));
		buf.append(',');
		
		buf.append("owner=");
		HL724EthnicityMap thisOwner = getOwner();
		if (thisOwner == null)
		{
			buf.append("null");
		}
		else
		{
			buf.append(thisOwner.getKey());
			buf.append('(');
			buf.append(thisOwner.getName());
			buf.append(')');
		}
		buf.append(',');
		
		buf.append("isActive=");
		buf.append(String.valueOf(isActive()));
		buf.append(',');
		
		buf.append("effectiveDate=");
		buf.append(String.valueOf(getEffectiveDate()));
		buf.append(',');
		
		buf.append("expirationDate=");
		buf.append(String.valueOf(getExpirationDate()));
		buf.append(']');
		return buf.toString();
	}

	/**
	 * Same immutable Long-backed key scheme as the map's key, but a separate class, so a map key
	 * never equals a history key that holds the same number.
	 */
	public static class Key
	implements HL724EthnicityMapHistory.Key,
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
		 * Parses a decimal number. Malformed text throws NumberFormatException.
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

	public interface Factory extends HL724EthnicityMapHistory.Factory
	{
		/**
		 * Returns the history entries that belong to the given map. The map's isActive and equals
		 * rely on this array, and for equals its order matters.
		 */
		HL724EthnicityMapHistory[] obtain(HL724EthnicityMap owner);
	}
}
