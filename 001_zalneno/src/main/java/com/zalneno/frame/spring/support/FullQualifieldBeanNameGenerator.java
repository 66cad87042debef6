/*
 * Names beans found by component scanning: an explicit name from the bean's annotation wins, and
 * otherwise the bean's fully qualified class name is used.
 */
package com.zalneno.frame.spring.support;

import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.annotation.AnnotationBeanNameGenerator;
import org.springframework.util.StringUtils;

/**
 * 使用全路径的Component-scan方式
 * 
 * 另外：
 * <br/>
 * <code>
 * 	&lt;context:component-scan base-package=<br/>
 * 		&quot;com.zalneno.sample&quot; name-generator=<br/>
 * 		&quot;FullQualifieldBeanNameGenerator&quot;/&gt;<br/>
 * </code>
 */
public class FullQualifieldBeanNameGenerator extends AnnotationBeanNameGenerator {


    @Override
    public String generateBeanName(BeanDefinition definition,BeanDefinitionRegistry registry) {
        if (definition instanceof AnnotatedBeanDefinition) {
            String beanName = determineBeanNameFromAnnotation((AnnotatedBeanDefinition)definition);
            // A null, empty or blank name from the annotation falls through to the class name.
            if (StringUtils.hasText(beanName)) {
                return beanName;
            }
        }

        // Example: com.zalneno.sample.FooService is registered as "com.zalneno.sample.FooService"
        // instead of the inherited default "fooService", so equal simple names in different
        // packages do not clash.
        return definition.getBeanClassName();
    }
}
