package renverio.server.services.searchsrv.corba;

/**
 * One search criteria of the SearchService: a name and the value it must have.
 */
public final class NameValue implements org.omg.CORBA.portable.IDLEntity
{
  public String name;

  public String value;

  public NameValue (String aName, String aValue)
  {
    name = aName;
    value = aValue;
  }
}
