/*
 * Writable DelegatedProperty: set takes the new value, and the setter descriptor is a Kotlin
 * Function1 and a SimpleFunctionDescriptor.
 */
package reflect.descriptor;

import kotlin.jvm.functions.Function1;

/**
 * 无接收者的可写属性描述器: 支持 set 与 setter 查询。
 */
public interface MutablePropertyDescriptor extends DelegatedProperty, PropertyDescriptor {
    void set(Object value);

    MutablePropertySetter getSetter();

    interface MutablePropertySetter extends Function1, SimpleFunctionDescriptor {
    }
}
