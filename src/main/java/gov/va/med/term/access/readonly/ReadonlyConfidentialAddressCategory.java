/*
 * Holds one confidential address category record and decides whether it is active on a date by
 * checking its history entries. Those entries are fetched from the history factory on each request
 * instead of being kept on the object. getHistory, isActive, equals and toString all go through
 * that fetch, so each of these calls reaches the history factory. Record lookups go through a
 * factory resolved once from ImplementorRegistry at class initialization, with results cast to
 * this class. Identity rests on the nested Key that wraps the Long id, which setId keeps in step,
 * and ordering is by name.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.ConfidentialAddressCategory;
import gov.va.med.term.access.ConfidentialAddressCategoryHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;
import gov.va.med.term.access.util.Is;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * Read-only confidential address category record. The application obtains a
 * ReadonlyConfidentialAddressCategory using one of the factory methods.
 */

public class ReadonlyConfidentialAddressCategory implements ConfidentialAddressCategory
{
	/**
	 * The registered implementor must implement ReadonlyConfidentialAddressCategory.Factory, or
	 * this cast fails during class initialization.
	 */
	protected static final ReadonlyConfidentialAddressCategory.Factory factory_ = (ReadonlyConfidentialAddressCategory.Factory)
		ImplementorRegistry.instance().implementorFor(ConfidentialAddressCategory.Factory.class);

	/**
	 * Written to only by the debug trace that runs before each history fetch.
	 */
	private static Logger logger_ = Logger.getLogger(ConfidentialAddressCategory.class);

	private Key key_;

	protected Integer version_;
	protected Long id_;
	/**
	 * A numeric code, separate from the name, which obtainByCode uses for lookups.
	 */
	protected Integer code_;
	protected String name_;
	protected String hl7Value_;
	protected String description_;
	protected ConfidentialAddressCategoryHistory[] history_ = null;

	public ReadonlyConfidentialAddressCategory()
	{
	}

	public void setKey(ReadonlyConfidentialAddressCategory.Key value)
	{
		key_ = value;
	}

	public ConfidentialAddressCategory.Key getKey()
	{
		return key_;
	}

	public String getKeyString()
	{
		return getKey().toString();
	}

	public Integer getVersion()
	{
		return version_;
	}

	public Long getId()
	{
		return id_;
	}

	/**
	 * Keeps key_ in step with id_. A null value throws NullPointerException from the Key
	 * constructor, after id_ has already been set to null.
	 */
	public void setId(Long value)
	{
		id_ = value;
		key_ = new Key(value);
	}

	public Integer getCode()
	{
		return code_;
	}

	public void setCode(Integer value)
	{
		code_ = value;
	}

	public String getName()
	{
		return name_;
	}

	public void setName(String value)
	{
		name_ = value;
	}

	public String getHl7Value()
	{
		return hl7Value_;
	}

	public void setHl7Value(String value)
	{
		hl7Value_ = value;
	}

	public String getDescription()
	{
		return description_;
	}

	public void setDescription(String value)
	{
		description_ = value;
	}

	/**
	 * Checks against the current instant, wrapped as a java.sql.Date.
	 */
	public boolean isActive()
	{
		return isActive(new Date(System.currentTimeMillis()));
	}

	/**
	 * Returns a clone of the fetched array, so callers can reorder or overwrite the array without
	 * affecting what the factory returned. The entries themselves are shared.
	 */
	public ConfidentialAddressCategoryHistory[] getHistory()
	{
		return history_().clone();
	}

	/**
	 * Asks the history factory for this record's entries on every call, with nothing cached. The
	 * static factory field is cast to the read-only factory type before use. The method is
	 * synchronized on this record, so concurrent fetches for one record run one at a time.
	 */
	private synchronized ConfidentialAddressCategoryHistory[] history_()
	{
		if(logger_.isDebugEnabled()) logger_.debug("Calling ConfidentialAddressCategoryHistory.factory.obtain(this)");
		return ((ReadonlyConfidentialAddressCategoryHistory.Factory)ConfidentialAddressCategoryHistory.factory).obtain(this);
	}

	/**
	 * Scans the entries in array order and returns the active flag of the first entry whose period
	 * contains when. The effective date is inclusive and the expiration date exclusive: for an
	 * entry running from E to X, a when equal to E matches and a when equal to X does not. Where
	 * periods overlap, the earliest matching entry wins. An empty history or no match returns
	 * false. A null effective date, or a null expiration date on an entry that has already
	 * started, throws NullPointerException.
	 */
	public boolean isActive(Date when)
	{
		ConfidentialAddressCategoryHistory history[] = getHistory();
		for(int i = 0; i < history.length; ++i)
		{
			ConfidentialAddressCategoryHistory entry = history[i];
			Date effectiveDate = entry.getEffectiveDate();
			Date expirationDate = entry.getExpirationDate();
			if(((effectiveDate.before(when) || effectiveDate.equals(when))
				&& when.before(expirationDate)))
				return entry.isActive();
		}
		return false;
	}

	/**
	 * Requires the exact same class and equal key, id, code, name, HL7 value and description. The
	 * histories must then have the same length and equal keys at each position, so the same
	 * entries in a different order are not equal. Both histories are fetched from the factory on
	 * every call.
	 */
	public boolean equals(Object o)
	{
		if(this == o)
			return true;

		if(o == null || getClass() != o.getClass())
			return false;

		ReadonlyConfidentialAddressCategory other = (ReadonlyConfidentialAddressCategory)o;

		if(!Is.equal(this.getKey(), other.getKey()))
			return false;

		if(!Is.equal(this.getId(), other.getId()))
			return false;

		if(!Is.equal(this.getCode(), other.getCode()))
			return false;

		if(!Is.equal(this.getName(), other.getName()))
			return false;

		if(!Is.equal(this.getHl7Value(), other.getHl7Value()))
			return false;

		if(!Is.equal(this.getDescription(), other.getDescription()))
			return false;
		
		ConfidentialAddressCategoryHistory thisHistory[] = this.getHistory();
		ConfidentialAddressCategoryHistory otherHistory[] = other.getHistory();

		int n = thisHistory.length;
		if(n != otherHistory.length)
			return false;

		// The pre-decrement visits indexes n-1 down to 0. With zero entries the loop never runs
		// and the histories count as equal.
		while(--n >= 0)
			if(!Is.equal(thisHistory[n].getKey(), otherHistory[n].getKey()))
				return false;

		return true;
	}

	/**
	 * Uses only the key, so records without a key hash to 0, and history never affects the hash.
	 */
	public int hashCode()
	{
		int result = 0;

		result = key_ != null ? key_.hashCode() : 0;

		return result;
	}

	/**
	 * Makes a shallow copy through Object.clone and rethrows the checked exception as an unchecked
	 * one.
	 */
	public Object clone()
	{
		try
		{
			ReadonlyConfidentialAddressCategory result = (ReadonlyConfidentialAddressCategory)super.clone();
			return result;
		}
		catch(CloneNotSupportedException x)
		{
			throw new RuntimeException("Unexpected error in clone: ", x);
		}
	}

	/**
	 * Performs a factory lookup by key string rather than parsing the string.
	 */
	public static ReadonlyConfidentialAddressCategory valueOf(String s)
	{
		return obtainFromKeyString(s);
	}

	/**
	 * Orders by name with nulls first, so equal names give 0 whatever the keys are. An argument of
	 * another class throws ClassCastException.
	 */
	public int compareTo(Object o)
	{
		int result = 0;

		{
			ReadonlyConfidentialAddressCategory other = (ReadonlyConfidentialAddressCategory)o;
			String value = getName();
			String otherValue = other.getName();
			if(value == null)
				if(otherValue == null)
					return 0;
				else
					return -1;
			else if(otherValue == null)
				return 1;
			result = value.compareTo(otherValue);
		}

		return result;
	}

	/**
	 * Every obtain method forwards to factory_. The array casts need the factory to return an
	 * array whose runtime type is ReadonlyConfidentialAddressCategory[].
	 */
	public static ReadonlyConfidentialAddressCategory[] obtain()
	{
		return (ReadonlyConfidentialAddressCategory[])factory_.obtain();
	}

	public static ReadonlyConfidentialAddressCategory[] obtain(int first, int max)
	{
		return (ReadonlyConfidentialAddressCategory[])factory_.obtain(first, max);
	}

	public static ReadonlyConfidentialAddressCategory[] obtain(int first, int max, String order)
	{
		return (ReadonlyConfidentialAddressCategory[])factory_.obtain(first, max, order);
	}

	public static ReadonlyConfidentialAddressCategory obtain(ConfidentialAddressCategory.Key key)
	{
		return (ReadonlyConfidentialAddressCategory)factory_.obtain(key);
	}

	/**
	 * Looks the record up by its numeric code rather than by key or name.
	 */
	public static ReadonlyConfidentialAddressCategory obtainByCode(Integer code)
	{
		return (ReadonlyConfidentialAddressCategory)factory_.obtainByCode(code);
	}

	public static ReadonlyConfidentialAddressCategory obtainByName(String name)
	{
		return (ReadonlyConfidentialAddressCategory)factory_.obtainByName(name);
	}

	public static ReadonlyConfidentialAddressCategory obtainFromKeyString(String s)
	{
		return (ReadonlyConfidentialAddressCategory)factory_.obtainFromKeyString(s);
	}

	public static ReadonlyConfidentialAddressCategory obtainFromKeyValue(Long keyValue)
	{
		return (ReadonlyConfidentialAddressCategory)factory_.obtainFromKeyValue(keyValue);
	}

	public static ReadonlyConfidentialAddressCategory[] obtain(Criteria criteria)
	{
		return (ReadonlyConfidentialAddressCategory[])factory_.obtain(criteria);
	}

	public static ReadonlyConfidentialAddressCategory[] obtain(Criteria criteria, int first, int max)
	{
		return (ReadonlyConfidentialAddressCategory[])factory_.obtain(criteria, first, max);
	}

	public static ReadonlyConfidentialAddressCategory[] obtain(Criteria criteria, int first, int max, String order)
	{
		return (ReadonlyConfidentialAddressCategory[])factory_.obtain(criteria, first, max, order);
	}

	/**
	 * Prints the identity hash, the fields, the current active flag and each history entry as
	 * key(name), separated by commas inside braces. isActive and the history listing each fetch
	 * the history, so a single call reaches the factory twice.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("ReadonlyConfidentialAddressCategory@");
		buf.append(System.identityHashCode(this));
		buf.append("[");
		buf.append("key=");
		buf.append(key_);
		buf.append(',');
		buf.append("id=");
		buf.append(getId());
		buf.append(',');
		buf.append("code=");
		buf.append(getCode());
		buf.append(',');
		buf.append("name=");
		buf.append(getName());
		buf.append(',');
		buf.append("hl7Value=");
		buf.append(getHl7Value());
		buf.append(',');
		buf.append("description=");
		buf.append(getDescription());
		buf.append(',');
		buf.append("isActive=");
		buf.append(isActive());
		buf.append(',');
		buf.append("history=");
		buf.append('{');
		{
			ConfidentialAddressCategoryHistory[] elements = getHistory();
			// Starting at -1 and pre-incrementing makes i run from 0 to length-1. A comma goes
			// before every element except the first.
			for(int i = -1; ++i < elements.length;)
			{
				if(i > 0)
					buf.append(',');
				buf.append(elements[i].getKey());
				buf.append('(');
				buf.append(elements[i].getName());
				buf.append(')');
			}
		}
		buf.append('}');
		buf.append(']');
		return buf.toString();
	}

/**
 * Factory interface for ConfidentialAddressCategory instances.
 */
public static interface Factory
	extends ConfidentialAddressCategory.Factory
{}

/**
 * A generic ConfidentialAddressCategory.Key implementation class, acting as an extensible, type-safe
 * record identifier for the whole set of ConfidentialAddressCategory instances.
 */
public static class Key
	implements ConfidentialAddressCategory.Key, Comparable
{
	/**
	 * Both fields are final and set once in the constructor, so a Key never changes after it is
	 * built.
	 */
	private final Long value_;

	private final String sValue_;

	/**
	 * The int widens to long, so Key(5) equals Key(Long.valueOf(5)) and both print "5".
	 */
	public Key(int value)
	{
		this.value_ = new Long(value);
		sValue_ = String.valueOf(value);
	}

	/**
	 * Null is rejected here so that value_ is never null for hashCode, equals and compareTo.
	 */
	public Key(Long value)
	{
		if(value == null)
			throw new NullPointerException();
		this.value_ = value;
		sValue_ = String.valueOf(value);
	}

	public int hashCode()
	{
		return value_.hashCode();
	}

	/**
	 * Requires an exact class match, so a code set key holding the same number is not equal to
	 * this one.
	 */
	public boolean equals(Object other)
	{
		if(other == null || other.getClass() != this.getClass())
			return false;
		return ((ReadonlyConfidentialAddressCategory.Key)other).value_.equals(value_);
	}

	public Long value()
	{
		return value_;
	}

	/**
	 * Parses decimal text, so "12" gives a key that prints "12". Text that does not parse throws
	 * NumberFormatException.
	 */
	public static ReadonlyConfidentialAddressCategory.Key valueOf(String keyString)
	{
		return new Key(Long.valueOf(keyString));
	}

	/**
	 * Orders keys numerically, and an argument that is not a Key throws ClassCastException.
	 */
	public int compareTo(Object other)
	{
		return value_.compareTo(((Key)other).value_);
	}

	public String toString()
	{
		return sValue_;
	}
}
}
