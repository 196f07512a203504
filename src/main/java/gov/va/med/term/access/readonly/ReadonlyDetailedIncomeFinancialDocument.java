/*
 * Presents one detailed income financial document as read-only data: an id with its key, plus the
 * keys of its income type and its document type. Those keys are resolved to full objects on demand
 * through the types' factories. Whether the document is active is not stored. isActive fetches
 * this document's history entries from the history factory and returns the flag of the first entry
 * whose date window holds the given day. The static obtain methods hand every lookup to the
 * factory taken from the implementor registry. Equality checks key, id, both type keys and history
 * keys, while hashing uses the key and ordering uses the id.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.DetailedIncomeFinancialDocument;
import gov.va.med.term.access.DetailedIncomeFinancialDocumentHistory;
import gov.va.med.term.access.DetailedIncomeType;
import gov.va.med.term.access.IncomeVerificationEvidenceFinancialDocumentType;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;
import gov.va.med.term.access.util.Is;

import org.apache.log4j.Logger;

/**
 * Readonly DetailedIncomeFinancialDocument.
 */
public class ReadonlyDetailedIncomeFinancialDocument implements DetailedIncomeFinancialDocument {
  /**
   * The factory is looked up once, at class load, from the implementor registered for the
   * DetailedIncomeFinancialDocument Factory interface.
   */
  protected static final Factory factory_ = (Factory)ImplementorRegistry.instance().implementorFor(DetailedIncomeFinancialDocument.Factory.class);
  /**
   * The logger is named after the interface, not this class, so its debug output falls under the
   * interface's category.
   */
  private static Logger logger_ = Logger.getLogger(DetailedIncomeFinancialDocument.class);
  /**
   * Set directly through setKey or derived from the id by setId; while it is null, getKeyString
   * throws NullPointerException.
   */
  private Key key_;
  protected Integer version_;
  protected Long id_;
  /**
   * A null key means no linked income type, and getDetailedIncomeType then returns null without
   * calling any factory.
   */
  protected Long detailedIncomeTypeKey_ = null;
  protected Long financialDocumTypeKey_ = null;
  protected DetailedIncomeFinancialDocumentHistory[] history_ = null;

  public ReadonlyDetailedIncomeFinancialDocument() {
  }

  public void setKey(Key value) {
    key_ = value;
  }

  public DetailedIncomeFinancialDocument.Key getKey() {
    return key_;
  }

  public String getKeyString() {
    return getKey().toString();
  }

  public Integer getVersion() {
    return version_;
  }

  public String getName() {
    // The name is the decimal form of the id, so it throws NullPointerException until setId has
    // run.
    return getId().toString();
  }

  public Long getId() {
    return id_;
  }

  /**
   * Keeps key_ in step with the id. A null value is stored in id_ first, and then the Key
   * constructor throws NullPointerException.
   */
  public void setId(Long value) {
    id_ = value;
    key_ = new Key(value);
  }

  public void setDetailedIncomeTypeKey(Long value) {
    detailedIncomeTypeKey_ = value;
  }

  public Long getDetailedIncomeTypeKey() {
    return detailedIncomeTypeKey_;
  }

  /**
   * Nothing is cached, so every call asks the income type factory again for the object behind the
   * stored key.
   */
  public DetailedIncomeType getDetailedIncomeType() {
    if (detailedIncomeTypeKey_ != null)
    {
      if (logger_.isDebugEnabled())
        logger_.debug("Calling DetailedIncomeType.factory.obtainFromKeyValue(" + detailedIncomeTypeKey_ + ")");
      return DetailedIncomeType.factory.obtainFromKeyValue(detailedIncomeTypeKey_);
    }
    else
      return null;
  }

  public void setFinancialDocumTypeKey(Long value) {
    financialDocumTypeKey_ = value;
  }

  public Long getFinancialDocumTypeKey() {
    return financialDocumTypeKey_;
  }

  /**
   * Works like getDetailedIncomeType, but for the document type factory; a null key yields null.
   */
  public IncomeVerificationEvidenceFinancialDocumentType getFinancialDocumType() {
    if (financialDocumTypeKey_ != null)
    {
      if (logger_.isDebugEnabled())
        logger_.debug("Calling IncomeVerificationEvidenceFinancialDocumentType.factory.obtainFromKeyValue(" + financialDocumTypeKey_ + ")");
      return IncomeVerificationEvidenceFinancialDocumentType.factory.obtainFromKeyValue(financialDocumTypeKey_);
    }
    else
      return null;
  }

  public boolean isActive() {
    // Uses the current instant as a java.sql.Date, so the window test below compares at
    // millisecond precision, not by whole day.
    return isActive(new java.sql.Date(System.currentTimeMillis()));
  }

  public DetailedIncomeFinancialDocumentHistory[] getHistory() {
    // Returns a shallow copy of the factory's array: callers may reorder it freely, but the
    // history objects inside are shared.
    return history_().clone();
  }

  private DetailedIncomeFinancialDocumentHistory[] history_() {
    // Holds this object's monitor during the factory call, so history fetches for the same
    // document run one at a time.
    synchronized(this) { // Obtain while holding this object's lock
      if (logger_.isDebugEnabled())
        logger_.debug("Calling DetailedIncomeFinancialDocumentHistory.factory.obtain(this)");
      // The registered history factory must implement the readonly Factory subinterface that adds
      // obtain(owner); otherwise this cast throws ClassCastException.
      return ((ReadonlyDetailedIncomeFinancialDocumentHistory.Factory)(DetailedIncomeFinancialDocumentHistory.factory)).obtain(this);
    }
  }

  /**
   * The window includes its start and excludes its end: for an entry effective on day 10 and
   * expiring on day 20, days 10 and 19 match but day 20 does not. The first match in the factory's
   * order decides the result, and false is returned if no entry matches. A null date on any entry
   * that is checked throws NullPointerException.
   */
  public boolean isActive(java.sql.Date when) {
    DetailedIncomeFinancialDocumentHistory[] h = getHistory();
    for (int i = 0; i < h.length; ++i)
    {
      DetailedIncomeFinancialDocumentHistory o = h[i];
      java.sql.Date effective = o.getEffectiveDate();
      java.sql.Date expiration = o.getExpirationDate();
      if((effective.before(when) || effective.equals(when))
        && when.before(expiration))
        return o.isActive();
    }
    return false;
  }

  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || this.getClass() != o.getClass())
      return false;
    ReadonlyDetailedIncomeFinancialDocument that = (ReadonlyDetailedIncomeFinancialDocument)o;

    if(!Is.equal(this.getKey(), that.getKey()))
      return false;
    if(!Is.equal(this.getId(), that.getId()))
      return false;
    if(!Is.equal(this.detailedIncomeTypeKey_, that.detailedIncomeTypeKey_))
      return false;
    if(!Is.equal(this.financialDocumTypeKey_, that.financialDocumTypeKey_))
      return false;
    {
      // Both histories are fetched fresh through the factory, so each equals call costs two
      // lookups.
      DetailedIncomeFinancialDocumentHistory[] h1 = this.getHistory();
      DetailedIncomeFinancialDocumentHistory[] h2 = that.getHistory();
      int j = h1.length;
      if (j != h2.length)
        return false;
      // Compares keys position by position from the last index down, so the same entries in a
      // different order make the documents unequal.
      while(--j >= 0)
        if (!Is.equal(h1[j].getKey(), h2[j].getKey()))
          return false;
    }

    return true;
  }

  public int hashCode() {
    // Agrees with equals, because equal objects must have equal keys; objects without a key all
    // hash to 0.
    return (key_ == null) ? 0 : key_.hashCode();
  }

  public Object clone() {
    try {
      // The copy is shallow, so it shares the Key and Long fields with the original, and none of
      // them are changed in place.
      ReadonlyDetailedIncomeFinancialDocument clone = (ReadonlyDetailedIncomeFinancialDocument)super.clone();
      return clone;
    } catch(CloneNotSupportedException x) {
      throw new RuntimeException("Unexpected error in clone: ", x);
    }
  }

  /** Obtain the instance identified by a key string.
   *  @param s Key string of the instance.
   *  @return The instance of this class that matches the key string.
   */
  public static ReadonlyDetailedIncomeFinancialDocument valueOf(String s) {
    return obtainFromKeyString(s);
  }

  /**
   * Orders by id alone, with a null id first; for example, id 3 sorts before id 7. Any argument
   * that is not of this class throws ClassCastException.
   */
  public int compareTo(Object obj) {
    int result = 0;
    ReadonlyDetailedIncomeFinancialDocument that = (ReadonlyDetailedIncomeFinancialDocument)obj;
    Long thisField = this.getId();
    Long thatField = that.getId();
    if (thisField == null)
      return thatField == null ? 0 : -1;
    else if (thatField == null)
      return 1;
    result = thisField.compareTo(thatField);
    return result;
  }

  /** Find all instances of this class.
   */
  public static ReadonlyDetailedIncomeFinancialDocument[] obtain() {
    // The cast needs the factory to return an array whose runtime type is this class's array type,
    // not just an array of the interface.
    return (ReadonlyDetailedIncomeFinancialDocument[])factory_.obtain();
  }

  /** Find selected instances of this class.
   *
   *  @param first The index of the first object to include
   *  @param max The maximum number of objects to be returned
   */
  public static ReadonlyDetailedIncomeFinancialDocument[] obtain(int first, int max) {
    return (ReadonlyDetailedIncomeFinancialDocument[])factory_.obtain(first,max);
  }

  /** Find selected instances of this class.
   *
   *  @param first The index of the first object to include
   *  @param max The maximum number of objects to be returned
   *  @param order The sort order string for the returned results
   */
  public static ReadonlyDetailedIncomeFinancialDocument[] obtain(int first, int max, String order) {
    return (ReadonlyDetailedIncomeFinancialDocument[])factory_.obtain(first,max,order);
  }

  public static ReadonlyDetailedIncomeFinancialDocument obtain(DetailedIncomeFinancialDocument.Key key) {
    return (ReadonlyDetailedIncomeFinancialDocument)factory_.obtain(key);
  }

  public static ReadonlyDetailedIncomeFinancialDocument obtainFromKeyString(String key) {
    return (ReadonlyDetailedIncomeFinancialDocument)factory_.obtainFromKeyString(key);
  }

  public static ReadonlyDetailedIncomeFinancialDocument obtainFromKeyValue(Long key) {
    return (ReadonlyDetailedIncomeFinancialDocument)factory_.obtainFromKeyValue(key);
  }

  public static ReadonlyDetailedIncomeFinancialDocument[] obtain(Criteria selectCriteria) {
    return (ReadonlyDetailedIncomeFinancialDocument[])factory_.obtain(selectCriteria);
  }

  public static ReadonlyDetailedIncomeFinancialDocument[] obtain(Criteria selectCriteria,
    int first, int max) {
    return (ReadonlyDetailedIncomeFinancialDocument[])factory_.obtain(selectCriteria,first,max);
  }

  public static ReadonlyDetailedIncomeFinancialDocument[] obtain(Criteria selectCriteria,
    int first, int max, String order) {
    return (ReadonlyDetailedIncomeFinancialDocument[])factory_.obtain(selectCriteria,first,max,order);
  }

  public interface Factory extends DetailedIncomeFinancialDocument.Factory {
  }

  /**
   * Wraps a non-null Long and builds its string form once at construction. Keys are equal only
   * when they are of exactly the same class.
   */
  public static class Key implements DetailedIncomeFinancialDocument.Key, Comparable {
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
      // Parses a decimal string, so "12" becomes key 12; non-numeric text throws
      // NumberFormatException, and a null string throws an exception as well.
      return new Key(new Long(keyString));
    }

    public int compareTo(Object o) {
      return value_.compareTo(((Key)o).value_);
    }

    public String toString() { return sValue_; }
  }

  /**
   * Builds a diagnostic string that resolves both types and calls isActive and getHistory. Each
   * call therefore makes several factory lookups and fetches the history twice.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("ReadonlyDetailedIncomeFinancialDocument");
    buf.append('@');
    buf.append(System.identityHashCode(this));
    buf.append('[');
    buf.append("key=");
    buf.append(key_);
    buf.append(',');
    buf.append("id=");
    buf.append(String.valueOf(getId()));
    buf.append(',');
    buf.append("detailedIncomeType=");
    {
      DetailedIncomeType thisField = getDetailedIncomeType();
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
    buf.append("financialDocumType=");
    {
      IncomeVerificationEvidenceFinancialDocumentType thisField = getFinancialDocumType();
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
    buf.append("history=");
    {
      DetailedIncomeFinancialDocumentHistory[] elements = getHistory();
      buf.append('{');
      // Starts i at -1 and increments before each test, so indexes 0 to length-1 are visited, with
      // a comma before every entry after the first.
      for(int i=-1;++i<elements.length;)
      {
        if(i>0) buf.append(',');
        buf.append(elements[i].getKey());
        buf.append('(');
        buf.append(elements[i].getName());
        buf.append(')');
      }
      buf.append('}');
    }
    buf.append(']');
    return buf.toString();
  }
} // End of class ReadonlyDetailedIncomeFinancialDocument
