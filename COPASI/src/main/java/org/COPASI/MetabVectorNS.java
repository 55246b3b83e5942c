/*
 * Adds constructors to MetabVectorN that create a native object from a name, a name and parent,
 * nothing, or another MetabVectorNS. All lookup and editing comes from the parent classes.
 */
package org.COPASI;

public class MetabVectorNS extends MetabVectorN {
  private long swigCPtr;

  protected MetabVectorNS(long cPtr, boolean cMemoryOwn)
  {
    super(COPASIJNI.SWIGMetabVectorNSUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MetabVectorNS obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Clearing the shared ownership flag first means the parent deletes further up the chain
      // only zero their pointers and do not free the object again.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        COPASIJNI.delete_MetabVectorNS(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public MetabVectorNS(String name, CCopasiContainer pParent)
  {
    // Passing true marks the new native object as owned by this wrapper, so delete or finalize
    // frees it.
    this(COPASIJNI.new_MetabVectorNS__SWIG_0(name, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public MetabVectorNS(String name)
  {
    this(COPASIJNI.new_MetabVectorNS__SWIG_1(name), true);
  }

  public MetabVectorNS()
  {
    this(COPASIJNI.new_MetabVectorNS__SWIG_2(), true);
  }

  public MetabVectorNS(MetabVectorNS src, CCopasiContainer pParent)
  {
    this(COPASIJNI.new_MetabVectorNS__SWIG_3(MetabVectorNS.getCPtr(src), src, CCopasiContainer.getCPtr(pParent), pParent), true);
  }

  public MetabVectorNS(MetabVectorNS src)
  {
    this(COPASIJNI.new_MetabVectorNS__SWIG_4(MetabVectorNS.getCPtr(src), src), true);
  }

}
