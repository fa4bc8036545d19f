/*
 * Property that is a Function2; getDelegate takes two object arguments, and its getter descriptor
 * is also a Function2.
 */
package reflect.descriptor;

import app.functions.Function2;

/**
 * 双接收者的属性描述器: 委托对象与 getter 查询。
 */
public interface TwoReceiverProperty extends PropertyDescriptor, Function2 {
    Object getDelegate(Object obj, Object obj2);

    TwoReceiverPropertyGetter getGetter();

    interface TwoReceiverPropertyGetter extends PropertyDescriptor.PropertyGetterDescriptor, Function2 {

    }
}
