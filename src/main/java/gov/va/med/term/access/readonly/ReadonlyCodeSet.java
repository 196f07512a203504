/*
 * Holds one code set record as plain fields and sends every lookup to a factory that is resolved
 * once from ImplementorRegistry when the class is initialized. Each static obtain method passes
 * its arguments to that factory and casts the result to ReadonlyCodeSet or ReadonlyCodeSet[].
 * Identity rests on the nested Key, which wraps the Long id. setId stores the id and builds a
 * matching Key, hashCode uses only the key, and equals compares the key plus every other field
 * except version_. Natural ordering is by name, not by key.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.CodeSet;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;
import gov.va.med.term.access.util.Is;

import org.apache.log4j.Logger;

/**
 * Read-only code set record. The application obtains a ReadonlyCodeSet
 * using one of the factory methods.
 */

public class ReadonlyCodeSet implements CodeSet
{
	/**
	 * The registry is asked for the implementor of CodeSet.Factory.class, but the result is cast
	 * to the narrower ReadonlyCodeSet.Factory. The registered implementor must therefore implement
	 * that interface, or class initialization fails with a ClassCastException wrapped in
	 * ExceptionInInitializerError.
	 */
	protected static final ReadonlyCodeSet.Factory factory_ = (ReadonlyCodeSet.Factory)
		ImplementorRegistry.instance().implementorFor(CodeSet.Factory.class);

	private static Logger logger_ = Logger.getLogger(CodeSet.class);

	/**
	 * Record identity, which stays null until setKey or setId is called. Until then, getKeyString
	 * throws NullPointerException.
	 */
	private Key key_;

	/**
	 * There is no setter here, so only subclasses or code in this package can assign it. equals,
	 * hashCode and toString all ignore it.
	 */
	protected Integer version_;
	protected Long id_;
	protected String code_;
	protected String name_;
	protected String description_;
	protected String implementor_;
	protected String className_;
	protected String tableName_;
	protected String dataContentSteward_;
	protected String pocEmailAddress_;
	protected String applicationServiceOwner_;
	protected String registeredUsers_;
	protected Boolean integrationAgreements_;

	public ReadonlyCodeSet()
	{
	}

	/**
	 * Replaces the key without touching id_, so the two can differ. setId keeps them in step.
	 */
	public void setKey(ReadonlyCodeSet.Key value)
	{
		key_ = value;
	}

	public CodeSet.Key getKey()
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
	 * constructor, after id_ has already been set to null and while key_ still holds its old
	 * value.
	 */
	public void setId(Long value)
	{
		id_ = value;
		key_ = new Key(value);
	}

	public String getCode()
	{
		return code_;
	}

	public void setCode(String value)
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

	public String getDescription()
	{
		return description_;
	}

	public void setDescription(String value)
	{
		description_ = value;
	}

	public String getImplementor()
	{
		return implementor_;
	}

	public void setImplementor(String value)
	{
		implementor_ = value;
	}

	public String getClassName()
	{
		return className_;
	}

	public void setClassName(String value)
	{
		className_ = value;
	}

	public String getTableName()
	{
		return tableName_;
	}

	public void setTableName(String value)
	{
		tableName_ = value;
	}

	public String getDataContentSteward()
	{
		return dataContentSteward_;
	}

	public void setDataContentSteward(String value)
	{
		dataContentSteward_ = value;
	}

	public String getPocEmailAddress()
	{
		return pocEmailAddress_;
	}

	public void setPocEmailAddress(String value)
	{
		pocEmailAddress_ = value;
	}

	public String getApplicationServiceOwner()
	{
		return applicationServiceOwner_;
	}

	public void setApplicationServiceOwner(String value)
	{
		applicationServiceOwner_ = value;
	}

	public String getRegisteredUsers()
	{
		return registeredUsers_;
	}

	public void setRegisteredUsers(String value)
	{
		registeredUsers_ = value;
	}

	public Boolean getIntegrationAgreements()
	{
		return integrationAgreements_;
	}

	public void setIntegrationAgreements(Boolean value)
	{
		integrationAgreements_ = value;
	}

	/**
	 * Requires the exact same runtime class, so a subclass instance never equals a
	 * ReadonlyCodeSet. It compares the key, the id and each text and flag field with Is.equal, and
	 * stops at the first difference.
	 */
	public boolean equals(Object o)
	{
		if(this == o)
			return true;

		if(o == null || getClass() != o.getClass())
			return false;

		ReadonlyCodeSet other = (ReadonlyCodeSet)o;

		if(!Is.equal(this.getKey(), other.getKey()))
			return false;

		if(!Is.equal(this.getId(), other.getId()))
			return false;

		if(!Is.equal(this.getCode(), other.getCode()))
			return false;

		if(!Is.equal(this.getName(), other.getName()))
			return false;

		if(!Is.equal(this.getDescription(), other.getDescription()))
			return false;

		if(!Is.equal(this.getImplementor(), other.getImplementor()))
			return false;

		if(!Is.equal(this.getClassName(), other.getClassName()))
			return false;

		if(!Is.equal(this.getTableName(), other.getTableName()))
			return false;

		if(!Is.equal(this.getDataContentSteward(), other.getDataContentSteward()))
			return false;

		if(!Is.equal(this.getPocEmailAddress(), other.getPocEmailAddress()))
			return false;

		if(!Is.equal(this.getApplicationServiceOwner(), other.getApplicationServiceOwner()))
			return false;

		if(!Is.equal(this.getRegisteredUsers(), other.getRegisteredUsers()))
			return false;

		if(!Is.equal(this.getIntegrationAgreements(), other.getIntegrationAgreements()))
			return false;

		return true;
	}

	/**
	 * Depends only on key_, so records that differ in other fields share a hash, and every record
	 * with a null key hashes to 0.
	 */
	public int hashCode()
	{
		int result = 0;

		result = key_ != null ? key_.hashCode() : 0;

		return result;
	}

	/**
	 * Makes a shallow copy through Object.clone, so the copy shares the same Key, Strings and
	 * Boolean, all of which are immutable. The checked CloneNotSupportedException is rethrown as
	 * an unchecked exception.
	 */
	public Object clone()
	{
		try
		{
			ReadonlyCodeSet result = (ReadonlyCodeSet)super.clone();
			return result;
		}
		catch(CloneNotSupportedException x)
		{
			throw new RuntimeException("Unexpected error in clone: ", x);
		}
	}

	/**
	 * Looks the record up through the factory rather than parsing fields out of the string.
	 */
	public static ReadonlyCodeSet valueOf(String s)
	{
		return obtainFromKeyString(s);
	}

	/**
	 * Orders by name only, with a null name before any non-null one: null against "A" gives -1,
	 * "A" against null gives 1, and two nulls give 0. Two records with the same name compare as 0
	 * even when equals is false. An argument that is not a ReadonlyCodeSet throws
	 * ClassCastException.
	 */
	public int compareTo(Object o)
	{
		int result = 0;

		{
			ReadonlyCodeSet other = (ReadonlyCodeSet)o;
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
	 * Every static obtain method forwards to factory_ and casts the result. An array cast succeeds
	 * only if the factory built the array as ReadonlyCodeSet[] and not as a wider CodeSet[].
	 */
	public static ReadonlyCodeSet[] obtain()
	{
		return (ReadonlyCodeSet[])factory_.obtain();
	}

	public static ReadonlyCodeSet[] obtain(int first, int max)
	{
		return (ReadonlyCodeSet[])factory_.obtain(first, max);
	}

	public static ReadonlyCodeSet[] obtain(int first, int max, String order)
	{
		return (ReadonlyCodeSet[])factory_.obtain(first, max, order);
	}

	public static ReadonlyCodeSet obtain(CodeSet.Key key)
	{
		return (ReadonlyCodeSet)factory_.obtain(key);
	}

	public static ReadonlyCodeSet obtainByName(String name)
	{
		return (ReadonlyCodeSet)factory_.obtainByName(name);
	}

	public static ReadonlyCodeSet obtainFromKeyString(String s)
	{
		return (ReadonlyCodeSet)factory_.obtainFromKeyString(s);
	}

	public static ReadonlyCodeSet obtainFromKeyValue(Long keyValue)
	{
		return (ReadonlyCodeSet)factory_.obtainFromKeyValue(keyValue);
	}

	public static ReadonlyCodeSet[] obtain(Criteria criteria)
	{
		return (ReadonlyCodeSet[])factory_.obtain(criteria);
	}

	public static ReadonlyCodeSet[] obtain(Criteria criteria, int first, int max)
	{
		return (ReadonlyCodeSet[])factory_.obtain(criteria, first, max);
	}

	public static ReadonlyCodeSet[] obtain(Criteria criteria, int first, int max, String order)
	{
		return (ReadonlyCodeSet[])factory_.obtain(criteria, first, max, order);
	}

	/**
	 * Starts with the identity hash rather than hashCode, so two equal records still print
	 * differently. It then lists every field except version_.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("ReadonlyCodeSet@");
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
		buf.append("description=");
		buf.append(getDescription());
		buf.append(',');
		buf.append("implementor=");
		buf.append(getImplementor());
		buf.append(',');
		buf.append("className=");
		buf.append(getClassName());
		buf.append(',');
		buf.append("tableName=");
		buf.append(getTableName());
		buf.append(',');
		buf.append("dataContentSteward=");
		buf.append(getDataContentSteward());
		buf.append(',');
		buf.append("pocEmailAddress=");
		buf.append(getPocEmailAddress());
		buf.append(',');
		buf.append("applicationServiceOwner=");
		buf.append(getApplicationServiceOwner());
		buf.append(',');
		buf.append("registeredUsers=");
		buf.append(getRegisteredUsers());
		buf.append(',');
		buf.append("integrationAgreements=");
		buf.append(getIntegrationAgreements());
		buf.append(']');
		return buf.toString();
	}

/**
 * Factory interface for ReadonlyCodeSet instances.
 */
public static interface Factory
	extends CodeSet.Factory
{}

/**
 * A generic ReadonlyCodeSet.Key implementation class, acting as an extensible, type-safe
 * record identifier for the whole set of ReadonlyCodeSet instances.
 */
public static class Key
	implements CodeSet.Key, Comparable
{
	/**
	 * Both fields are final and set once in the constructor, so a Key never changes after it is
	 * built.
	 */
	private final Long value_;

	private final String sValue_;

	/**
	 * The int widens to long, so Key(7) equals Key(Long.valueOf(7)) and both print "7".
	 */
	public Key(int value)
	{
		this.value_ = new Long(value);
		sValue_ = String.valueOf(value);
	}

	/**
	 * Null is rejected here so that value_ is never null, which hashCode, equals and compareTo
	 * depend on.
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
	 * Requires the exact class, so a key of another record type that holds the same number never
	 * equals this one.
	 */
	public boolean equals(Object other)
	{
		if(other == null || other.getClass() != this.getClass())
			return false;
		return ((ReadonlyCodeSet.Key)other).value_.equals(value_);
	}

	public Long value()
	{
		return value_;
	}

	/**
	 * Parses decimal text with Long.valueOf, so "42" gives a key whose toString is "42".
	 * Non-numeric or out-of-range text throws NumberFormatException.
	 */
	public static ReadonlyCodeSet.Key valueOf(String keyString)
	{
		return new Key(Long.valueOf(keyString));
	}

	/**
	 * Orders keys numerically. An argument that is not a Key throws ClassCastException, and null
	 * throws NullPointerException.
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
