/*
 * Tracks the names of objects of one class. A standard name is the prefix followed by a decimal
 * number from startNumber upward, and new objects are given the lowest free number. Name getter
 * and setter methods are looked up by reflection. parse reads each object's name once, separates
 * standard numbers from other names, and rejects nulls and duplicates. It then builds a list
 * indexed by number minus startNumber, with null marking each free number. assignNameTo finds the
 * first gap through a list iterator, calls the setter with prefix plus number, and fills the gap.
 * The prefix, start number and class must be set before parse, because their setters do nothing
 * afterwards.
 */
package jp.caldatra.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

/**
 * オブジェクトとスタンダードネームの関係を記憶するクラス
 * NameSpaceが対応するスタンダードネームは，prefix，開始値での決まった規格の名前です．
 * 
 * 
 */
public class NameSpace {

	// オブジェクトクラス
	private Class classWithName = null;
	
	// 名前の入出力メソッド
	private Method getName = null;
	private Method setName = null;
	
	// スタンダードネームの規格
	private String prefix = "";
	private int startNumber = 1;     

	// 名前の記憶
	private ListIterator nextPointer = null;
	/**
	 * Element i holds startNumber+i when that number is in use, or null when it is free. With
	 * prefix "A" and startNumber 1, the names A1 and A3 give [1, null, 3].
	 */
	private LinkedList standardNameNumbers = null;
	/**
	 * Names that do not fit the standard pattern, kept as the strings themselves.
	 */
	private java.util.HashSet nonstandardNames = null;

	/**
	 * コンストラクター
	 * デフォルトの引数値で初期化
	 * （クラスがセットされていないため，エラーが起きるかも）
	 */ 
	public NameSpace(){}
	
	/**
	 * コンストラクター
	 * デフォルトの引数値で初期化
	 * @param c オブジェクトのクラス
	 */ 
	public NameSpace(Class c){classWithName = c;}
	
	/**
	 * スタンダードネームの開始値を参照するメソッド
	 * 規格されたスタンダードネームの開始値を{@link #setStartNumber(int)}で設定した数値に可能な限り設定します．
	 * @see #setStartNumber(int)
	 */ 
	public int getStartNumber(){ return this.startNumber; }

	/**
	 * スタンダードネームの開始値を設定するメソッド
	 * 規格されたスタンダードネームの開始値を設定した数値に可能な限り設定します．
	 * @param startNumber 開始値
	 */ 
	public void setStartNumber(int startNumber)
	{
		// Once parse has built either structure, the start number is fixed, because the list
		// indices depend on it.
		if(this.standardNameNumbers != null | this.nonstandardNames != null )
		{
			// Do nothing
			return;
		}
		this.startNumber = startNumber;
	}

	/**
	 * スタンダードネームのprefixを参照するメソッド
	 */ 
	public String getPrefix(){ return this.prefix; }

	/**
	 * スタンダードネームのprefixを設定するメソッド
	 * @param prefix prefix
	 */ 
	public void setPrefix(String prefix)
	{
		if(this.standardNameNumbers != null | this.nonstandardNames != null )
		{
			// Do nothing
			return;
		}
		this.prefix = prefix;
	}

	/**
	 * オブジェクトのクラスを参照するメソッド
	 */ 
	public Class getClassWithName(){ return this.classWithName; }

	/**
	 * オブジェクトのクラスを設定するメソッド
	 */ 
	public void setClassWithName(Class c)
	{
		if(this.standardNameNumbers != null | this.nonstandardNames != null )
		{
			// Do nothing
			return;
		}
		this.classWithName = c;
	}

	/**
	 * オブジェクトの名前の取得メソッドを設定するメソッド
	 * @param methodName クラス中の名前取得メソッド名
	 */ 
	public void setGetName(String methodName) throws SecurityException, NoSuchMethodException
	{
		// With no class set, nothing is looked up and getName keeps its earlier value.
		if(classWithName == null){ return; }
		// A null parameter-type array looks up a public method that takes no arguments.
		getName = classWithName.getMethod( methodName, null);
	}

	/**
	 * オブジェクトの名前の設定メソッドを設定するメソッド
	 * 引数の型にはString型を期待しています．
	 * @param methodName クラス中の名前設定メソッド名
	 */ 
	public void setSetName(String methodName) throws SecurityException, NoSuchMethodException
	{
		// Looks up a public method, possibly inherited, that takes a single String.
		setName = classWithName.getMethod( methodName, new Class[]{ String.class } );
	}

	/**
	 * オブジェクトの名前の設定メソッドを設定するメソッド
	 * @param methodName クラス中の名前設定メソッド名
	 * @param paramterType 引数の型         
	 */ 
	public void setSetName(String methodName, Class paramterType) throws SecurityException, NoSuchMethodException
	{
		setName = classWithName.getMethod( methodName, new Class[]{ paramterType } );
	}
	
	/**
	 * オブジェクトとスタンダードネームの関係を構築します。
	 * この結果、オブジェクトの命名メソッド（{@link #assignNameTo(Object)}）などが利用可能となります。
	 * だたし、{@link #getName}，{@link #setName}が設定されている必要です． 
	 * 
	 * @param objects オブジェクト名を保持しているオブジェクト一覧
	 * @throws IllegalAccessException getNameメソッドの実行でエラーが発生したらpublicでないメソッドかもしれません
	 * @throws IllegalArgumentException getNameメソッドに引数の必要があります
	 * @throws InvocationTargetException getNameメソッドが例外をthrowしました
	 * @throws NameSpaceParseFailException 名前が重複していたり、nullだったりした場合
	 */ 
	public void parse(Collection objects) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, NameSpaceParseFailException
	{
		// 既にparse済みの場合はdo nothing
		if( standardNameNumbers != null | nonstandardNames != null ){ return; }
		// Parse names
		Vector nameNumbers = new Vector();
		Vector nonstandardVector = new Vector();
		Iterator iter = objects.iterator();
		// Tracks the highest number parsed from any name, including names judged nonstandard. With
		// prefix "A", the name "B7" is nonstandard but still pushes the list length to cover 7.
		int greatestNumber=0;
		while( iter.hasNext() )
		{
			boolean isNonstandard = false;
			Object o = iter.next();
			// Calls the getter with no arguments. A single null name aborts the whole parse.
			String name = (String) getName.invoke( o, null);
			if( name==null )
			{
				throw new NameSpaceParseFailException("Name(s) is null.", null);
			}
			try
			{
				// A name shorter than the prefix makes substring throw IndexOutOfBoundsException,
				// which marks it nonstandard. An example is the name "N" with the prefix "Node".
				String head = name.substring(0, prefix.length());
				String tail = name.substring(prefix.length());
				int number = Integer.parseInt( tail );
				// 定義域の外にあったりするかもしれません
				if(number < startNumber || (number==0?false:tail.startsWith("0")) || !head.equals(prefix))
				{
					// A name is nonstandard when its number is below startNumber, when the prefix
					// differs, or when a nonzero number is written with a leading zero. With
					// prefix "A", "A07" is nonstandard while "A7" is standard.
					isNonstandard = true;
				}
				else
				{
					nameNumbers.add( new Integer(number) );
				}
				if ( number > greatestNumber ) greatestNumber = number;
			}
			catch(IndexOutOfBoundsException e){ isNonstandard = true; }
			catch(NumberFormatException e){ isNonstandard = true; }
			if( isNonstandard )
			{
				nonstandardVector.addElement( name );
			}
		}

		// 標準的な名前の中のreduncyチェック
		Vector rtn = redundancyCheck( nameNumbers, null );
		if( rtn.size()>0 )
		{
			// 標準的な名前の中でreduncyがあります
			throw new NameSpaceParseFailException("Numbers of standard name has redunduncy.", rtn.toArray());
		}

		// 非標準的な名前の中のreduncyチェック
		HashSet nonstandardSet = new HashSet();
		// redundancyCheck fills nonstandardSet as it scans, and that same set becomes the stored
		// nonstandardNames.
		rtn = redundancyCheck( nonstandardVector, nonstandardSet);
		if( rtn.size()>0 )
		{
			// 非標準的な名前の中でreduncyがあります
			throw new NameSpaceParseFailException("Nonstandard names has redundancy.", rtn.toArray());
		}
		
		// Nameの配列を構築
		// 値についてない箇所はnullを設定します
		this.nonstandardNames = nonstandardSet;
		this.standardNameNumbers = new LinkedList();
		// Builds one slot for each number from startNumber to greatestNumber. When no number
		// reaches startNumber, for example with no names at all, the list starts empty.
		for(int i=0; i < greatestNumber - startNumber + 1; i++)
		{
			Integer num = new Integer(i + startNumber);
			if( nameNumbers.contains( num )){ standardNameNumbers.add( num ); }
			else								 { standardNameNumbers.add( null ); }
		}
        // setPointerToTop leaves the iterator just before the first null, or at the end when there
        // is no gap.
        nextPointer = standardNameNumbers.listIterator();
        setPointerToTop();
	}

	/**
	 * オブジェクトに新しい名前を割り当てるメソッド
	 * <li>オブジェクトのsetNameメソッドを呼び出します。</li>
	 * <li>setNameメソッドにはオブジェクトと新しい名前が引数として渡されます。</li>
	 * @param obj 新しく名前を与えたいオブジェクト
	 * @throws IllegalAccessException／Reflectionのエラー
	 * @throws IllegalArgumentException／Reflectionのエラー
	 * @throws InvocationTargetException／Reflectionのエラー
	 */ 
	public void assignNameTo(Object obj) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
	{
		// generateNextNumber only reads the gap. The list changes in registerAssignedNumber, after
		// the setter has been called.
		Integer assgnNumber = generateNextNumber();
		String newName = prefix + assgnNumber;
        // If the setter throws, the exception propagates before anything is registered, so the
        // number stays free.
        setName.invoke( obj, newName );
        try{
        	registerAssignedNumber(assgnNumber);
        }catch(ProgramersException e)
        {
        	e.printStackTrace();
        }
	}

	/**
	 * 登録されているスタンダードネームの一覧を返します。
	 * @return スタンダードネームの配列
	 */ 
	public String[] getStandardNames()
	{
		Vector v = new Vector();
		Iterator iter = this.standardNameNumbers.iterator();
		while ( iter.hasNext() )
		{
			Object o = iter.next();
			// Gaps are skipped, so the names come out in ascending number order. [1, null, 3]
			// gives "A1" and "A3".
			if ( o != null) v.addElement( prefix + o );
		}
		String[] rtn = new String[v.size()];
		for(int i=0; i<v.size(); i++)
		{
			rtn[i] = (String)v.elementAt(i);
		}
		return rtn;
	}

	/**
	 * スタンダードネームでない名前の一覧を返します。
	 * @return スタンダードネームでない名前の配列
	 */ 
	public String[] getNonstndardNames()
	{
		// スタンダードネームでない名前を発見
		String[] rtn = new String[nonstandardNames.size()];
		// The names come from a HashSet, so their order in the array is not defined.
		Iterator iter = this.nonstandardNames.iterator();
		for(int i=0; iter.hasNext(); i++)
		{
			Object o = iter.next();
			if( o != null ){ rtn[i] = (String)o; }
		}
		return rtn;
	}
	
	/**
	 * 空白名を探すポインタを最初の空き番号(null)の直前におく
	 */ 
	private void setPointerToTop()
	{
		// Scans forward from the current position only. Every slot before the pointer is already
		// filled, because gaps are filled in order.
		while( nextPointer.hasNext() )
		{
			Object o = nextPointer.next();
			if ( o == null )
			{
				// Steps back so that the next call to next returns the null slot.
				nextPointer.previous();
				break;
			}
		}
	}
	
	/**
	 * 次の空白名を生成するメソッド
	 * <ul>
	 * 	<li>standardNameNumbersを頭から舐めていき，値が抜けているところを返します。</li>
	 *  <li>値が抜けているところがない場合は，次の位につけられる名前を返します。</li>
	 * </ul>
	 * @return 次の位につけられる名前
	 */
	private Integer generateNextNumber()
	{
        // セットポインタ重要
		setPointerToTop();

		// ポインタの直前の数字を取得してそこからnumberを求める。
		int nextGenNumber = startNumber;
		// At index 0 there is no previous element, so the number is startNumber. Otherwise it is
		// the previous element plus one. With [1, 2, null, 4] and startNumber 1, the previous
		// element is 2, so the number is 3.
		if( nextPointer.hasPrevious() )
		{
			Integer lastNumber = (Integer) nextPointer.previous();
			nextGenNumber = lastNumber.intValue() + 1;
			// Moves the pointer back to the gap after peeking at the previous element.
			nextPointer.next();
		}
		try{
			// The number must equal the pointer's index plus startNumber, for example index 2
			// gives 3. A mismatch is only printed, and the value is still returned.
			if( nextGenNumber != nextPointer.nextIndex() + startNumber )
			{
				throw new ProgramersException(
					"Error in " +this+ ".generatNextName(). " +
					"The next number is not consistent."
				);
			}
		}catch(ProgramersException e)
		{
			e.printStackTrace();
		}
		return new Integer( nextGenNumber );
	}
	
	/**
	 * 割り当てられた数値を登録する
	 *  <ul>
	 * 	<li>番号は次の空き番号になってないとだめ</li>
	 * 	<li>番号をリストに登録し，ポインタを進める</li>
	 * </ul>
	 */
	private void registerAssignedNumber(Integer returned) throws ProgramersException
	{
        // Works out the next free number again and requires the assigned one to match it. A
        // mismatch throws, and assignNameTo prints it.
        Integer gen = generateNextNumber();
        if( !returned.equals(gen) )
        {
        	throw new ProgramersException("The assigned number (" +returned+ ") is not valid. " +
        		"Should be (" +gen+ ").");
        }
        // When there are no gaps, a null slot is appended. add inserts before the cursor, so
        // previous steps back onto that slot. [1, 2] becomes [1, 2, null], and the next and set
        // below turn it into [1, 2, 3].
        if( ! nextPointer.hasNext() )
        {
        	nextPointer.add( null );
        	nextPointer.previous();
        }
        nextPointer.next();
        // set replaces the element that next just returned, filling the gap with the assigned
        // number.
        nextPointer.set(returned);
	}

	/**
	 * ベクトルをHashsetに登録しつつredundancyをチェックします。
	 */
	private static Vector redundancyCheck(Vector vec, HashSet hset)
	{
		// When a set is passed in, it is filled as a side effect, so the caller can keep it.
		if( hset==null ){ hset = new HashSet(); }
		Vector redundancy = new Vector();
		for(int i=0; i<vec.size(); i++ )
		{
			Object o = vec.elementAt(i);
			// Every repeat occurrence is reported, so three copies of "x" put "x" into the result
			// twice.
			if(hset.contains( o ))
			{
				redundancy.addElement( o );
			}
			hset.add( o );
		}
		return redundancy;
	}

}
