/*
 * Property that is a Kotlin Function1; getDelegate takes one object argument, and the getter
 * descriptor is also a Function1.
 */
package reflect.descriptor;

import kotlin.jvm.functions.Function1;

/**
 * 单接收者的属性描述器: 委托对象与 getter 查询。
 */
public interface ExtensionProperty extends PropertyDescriptor, Function1 {
    Object getDelegate(Object obj);

    ExtensionPropertyGetter getGetter();

    interface ExtensionPropertyGetter extends PropertyDescriptor.PropertyGetterDescriptor, Function1 {
    }
}
