/*
 * Function description with external, infix, inline, operator and suspend flags; isSuspend
 * overrides a declaration from a supertype.
 */
package reflect.descriptor;

import reflect.annotation.KotlinAnnotation;

/**
 * 函数描述器: 查询 external、infix、inline、operator、suspend 修饰。
 */
public interface FunctionDescriptor extends DeclarationDescriptor, KotlinAnnotation {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
