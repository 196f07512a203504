/*
 * Holds one dated history entry of a detailed income financial document: the owner's key, an
 * active flag, and effective and expiration dates. The owner is resolved on demand through the
 * document factory, using the stored key. The nested Factory adds obtain(owner), which the
 * document class calls to gather the entries for its isActive window check. Equality compares
 * every field, hashing uses only the key, and ordering goes by owner and then by effective date.
 * The static obtain methods pass every lookup on to the factory taken from the implementor
 * registry.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.DetailedIncomeFinancialDocument;
import gov.va.med.term.access.DetailedIncomeFinancialDocumentHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;
import gov.va.med.term.access.util.Is;

import org.apache.log4j.Logger;

/**
 * Readonly DetailedIncomeFinancialDocumentHistory.
 */
public class ReadonlyDetailedIncomeFinancialDocumentHistory implements DetailedIncomeFinancialDocumentHistory {
  protected static final Factory factory_ = (Factory)ImplementorRegistry.instance().implementorFor(DetailedIncomeFinancialDocumentHistory.Factory.class);
  /**
   * Named after the interface, so its debug lines share that logger category.
   */
  private static Logger logger_ = Logger.getLogger(DetailedIncomeFinancialDocumentHistory.class);
  /**
   * Derived from the id in setId, or set directly; getKeyString throws NullPointerException while
   * it is null.
   */
  private Key key_;
  protected Integer version_;
  protected Long id_;
  /**
   * A null owner key makes getOwner return null without any lookup, and compareTo then sorts this
   * entry first.
   */
  protected Long ownerKey_ = null;
  /**
   * The flag defaults to false; the owning document reports it only for the entry whose date
   * window holds the queried day.
   */
  protected boolean isActive_;
  /**
   * May be null here, but the document's isActive throws NullPointerException when it reaches an
   * entry with a null effective or expiration date.
   */
  protected java.sql.Date effectiveDate_;
  protected java.sql.Date expirationDate_;

  public ReadonlyDetailedIncomeFinancialDocumentHistory() {
  }

  public void setKey(Key value) {
    key_ = value;
  }

  public DetailedIncomeFinancialDocumentHistory.Key getKey() {
    return key_;
  }

  public String getKeyString() {
    return getKey().toString();
  }

  public Integer getVersion() {
    return version_;
  }

  public String getName() {
    // The decimal form of the id; it throws NullPointerException until setId has run.
    return getId().toString();
  }

  public Long getId() {
    return id_;
  }

  /**
   * Keeps key_ matching the id; a null value is stored first, and then the Key constructor throws
   * NullPointerException.
   */
  public void setId(Long value) {
    id_ = value;
    key_ = new Key(value);
  }

  public void setOwnerKey(Long value) {
    ownerKey_ = value;
  }

  public Long getOwnerKey() {
    return ownerKey_;
  }

  /**
   * Not cached: each call goes through the document factory with the stored owner key.
   */
  public DetailedIncomeFinancialDocument getOwner() {
    if (ownerKey_ != null)
    {
      if (logger_.isDebugEnabled())
        logger_.debug("Calling DetailedIncomeFinancialDocument.factory.obtainFromKeyValue(" + ownerKey_ + ")");
      return DetailedIncomeFinancialDocument.factory.obtainFromKeyValue(ownerKey_);
    }
    else
      return null;
  }

  public boolean isActive() {
    return isActive_;
  }

  public void setActive(boolean value) {
    isActive_ = value;
  }

  public java.sql.Date getEffectiveDate() {
    return effectiveDate_;
  }

  public void setEffectiveDate(java.sql.Date value) {
    effectiveDate_ = value;
  }

  public java.sql.Date getExpirationDate() {
    return expirationDate_;
  }

  public void setExpirationDate(java.sql.Date value) {
    expirationDate_ = value;
  }

  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || this.getClass() != o.getClass())
      return false;
    ReadonlyDetailedIncomeFinancialDocumentHistory that = (ReadonlyDetailedIncomeFinancialDocumentHistory)o;

    if(!Is.equal(this.getKey(), that.getKey()))
      return false;
    if(!Is.equal(this.getId(), that.getId()))
      return false;
    if(!Is.equal(this.ownerKey_, that.ownerKey_))
      return false;
    // The two boolean flags are autoboxed so that Is.equal can compare them.
    if(!Is.equal(this.isActive(), that.isActive()))
      return false;
    if(!Is.equal(this.getEffectiveDate(), that.getEffectiveDate()))
      return false;
    if(!Is.equal(this.getExpirationDate(), that.getExpirationDate()))
      return false;

    return true;
  }

  public int hashCode() {
    return (key_ == null) ? 0 : key_.hashCode();
  }

  public Object clone() {
    try {
      ReadonlyDetailedIncomeFinancialDocumentHistory clone = (ReadonlyDetailedIncomeFinancialDocumentHistory)super.clone();
      return clone;
    } catch(CloneNotSupportedException x) {
      throw new RuntimeException("Unexpected error in clone: ", x);
    }
  }

  /** Obtain the instance identified by a key string.
   *  @param s Key string of the instance.
   *  @return The instance of this class that matches the key string.
   */
  public static ReadonlyDetailedIncomeFinancialDocumentHistory valueOf(String s) {
    return obtainFromKeyString(s);
  }

  /**
   * Compares owners first, using the owner's own compareTo (which goes by id for the readonly
   * document), and then compares effective dates, with nulls first at each step. The expiration
   * date is ignored, so two entries for the same owner that are effective on days 5 and 9 give a
   * negative result. Every comparison looks up both owners.
   */
  public int compareTo(Object obj) {
    int result = 0;
    ReadonlyDetailedIncomeFinancialDocumentHistory that = (ReadonlyDetailedIncomeFinancialDocumentHistory)obj;
    DetailedIncomeFinancialDocument thisField = this.getOwner();
    DetailedIncomeFinancialDocument thatField = that.getOwner();
    if (thisField == null)
      return thatField == null ? 0 : -1;
    else if (thatField == null)
      return 1;
    result = thisField.compareTo(thatField);
    if(result != 0)
      return result;
    java.sql.Date thisField1 = this.getEffectiveDate();
    java.sql.Date thatField1 = that.getEffectiveDate();
    if (thisField1 == null)
      return thatField1 == null ? 0 : -1;
    else if (thatField1 == null)
      return 1;
    result = thisField1.compareTo(thatField1);
    return result;
  }

  /** Find all instances of this class.
   */
  public static ReadonlyDetailedIncomeFinancialDocumentHistory[] obtain() {
    return (ReadonlyDetailedIncomeFinancialDocumentHistory[])factory_.obtain();
  }

  /** Find selected instances of this class.
   *
   *  @param first The index of the first object to include
   *  @param max The maximum number of objects to be returned
   */
  public static ReadonlyDetailedIncomeFinancialDocumentHistory[] obtain(int first, int max) {
    return (ReadonlyDetailedIncomeFinancialDocumentHistory[])factory_.obtain(first,max);
  }

  /** Find selected instances of this class.
   *
   *  @param first The index of the first object to include
   *  @param max The maximum number of objects to be returned
   *  @param order The sort order string for the returned results
   */
  public static ReadonlyDetailedIncomeFinancialDocumentHistory[] obtain(int first, int max, String order) {
    return (ReadonlyDetailedIncomeFinancialDocumentHistory[])factory_.obtain(first,max,order);
  }

  public static ReadonlyDetailedIncomeFinancialDocumentHistory obtain(DetailedIncomeFinancialDocumentHistory.Key key) {
    return (ReadonlyDetailedIncomeFinancialDocumentHistory)factory_.obtain(key);
  }

  public static ReadonlyDetailedIncomeFinancialDocumentHistory obtainFromKeyString(String key) {
    return (ReadonlyDetailedIncomeFinancialDocumentHistory)factory_.obtainFromKeyString(key);
  }

  public static ReadonlyDetailedIncomeFinancialDocumentHistory obtainFromKeyValue(Long key) {
    return (ReadonlyDetailedIncomeFinancialDocumentHistory)factory_.obtainFromKeyValue(key);
  }

  public static ReadonlyDetailedIncomeFinancialDocumentHistory[] obtain(Criteria selectCriteria) {
    return (ReadonlyDetailedIncomeFinancialDocumentHistory[])factory_.obtain(selectCriteria);
  }

  public static ReadonlyDetailedIncomeFinancialDocumentHistory[] obtain(Criteria selectCriteria,
    int first, int max) {
    return (ReadonlyDetailedIncomeFinancialDocumentHistory[])factory_.obtain(selectCriteria,first,max);
  }

  public static ReadonlyDetailedIncomeFinancialDocumentHistory[] obtain(Criteria selectCriteria,
    int first, int max, String order) {
    return (ReadonlyDetailedIncomeFinancialDocumentHistory[])factory_.obtain(selectCriteria,first,max,order);
  }

  public interface Factory extends DetailedIncomeFinancialDocumentHistory.Factory {
    /**
     * Returns the entries belonging to one document; the document's history_ method relies on this
     * call, through a cast.
     */
    DetailedIncomeFinancialDocumentHistory[] obtain(DetailedIncomeFinancialDocument owner);
  }

  /**
   * Wraps a non-null Long and caches its string form. Keys are equal only when they are of exactly
   * the same class, and compareTo goes by numeric value.
   */
  public static class Key implements DetailedIncomeFinancialDocumentHistory.Key, Comparable {
    private final Long value_;
    private final String sValue_;

    public Key(int value) {
      value_ = new Long(value);
      sValue_ = String.valueOf(value);
    }

    public Key(Long value) {
      if (value == null)
        throw new NullPointerException();
      value_ = value;
      sValue_ = String.valueOf(value);
    }

    public int hashCode() {
      return value_.hashCode();
    }

    public boolean equals(Object other) {
      return other != null && other.getClass() == this.getClass() && ((Key)other).value_.equals(value_);
    }

    public Long value() { return value_; }

    public static Key valueOf(String keyString) {
      // Parses decimal text, so "42" becomes key 42; text that is not a number throws
      // NumberFormatException.
      return new Key(new Long(keyString));
    }

    public int compareTo(Object o) {
      return value_.compareTo(((Key)o).value_);
    }

    public String toString() { return sValue_; }
  }

  /**
   * The diagnostic string looks up the owner through the factory and shows it as key(name).
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("ReadonlyDetailedIncomeFinancialDocumentHistory");
    buf.append('@');
    buf.append(System.identityHashCode(this));
    buf.append('[');
    buf.append("key=");
    buf.append(key_);
    buf.append(',');
    buf.append("id=");
    buf.append(String.valueOf(getId()));
    buf.append(',');
    buf.append("owner=");
    {
      DetailedIncomeFinancialDocument thisField = getOwner();
      if (thisField == null)
        buf.append("null");
      else
      {
        buf.append(thisField.getKey());
        buf.append('(');
        buf.append(thisField.getName());
        buf.append(')');
      }
    }
    buf.append(',');
    buf.append("isActive=");
    buf.append(String.valueOf(isActive()));
    buf.append(',');
    buf.append("effectiveDate=");
    // String.valueOf turns a missing date into "null"; otherwise java.sql.Date prints it in its
    // year-month-day form.
    buf.append(String.valueOf(getEffectiveDate()));
    buf.append(',');
    buf.append("expirationDate=");
    buf.append(String.valueOf(getExpirationDate()));
    buf.append(']');
    return buf.toString();
  }
} // End of class ReadonlyDetailedIncomeFinancialDocumentHistory
