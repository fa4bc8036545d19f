/*
 * Writable TwoReceiverProperty whose setter descriptor is both a Function3 and a
 * SimpleFunctionDescriptor.
 */
package reflect.descriptor;

import app.functions.Function3;

/**
 * 双接收者的可写属性描述器。
 */
public interface MemberMutableProperty extends TwoReceiverProperty, PropertyDescriptor {
    MemberPropertySetter getSetter();

    interface MemberPropertySetter extends Function3, SimpleFunctionDescriptor {

    }
}
