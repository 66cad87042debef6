/*
 * Checks that scanning with FullQualifieldBeanNameGenerator names an unnamed @Component bean by
 * its full class name, while a name given in @Component is kept as written.
 */
package com.zalneno.frame.spring.support;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.stereotype.Component;

public class FullQualifieldBeanNameGeneratorTest {

	@Component
	public static class PlainService {
	}

	@Component("namedService")
	public static class NamedService {
	}

	@Test
	public void scannedBeansAreNamedByTheirFullClassName() {
		GenericApplicationContext ctx = new GenericApplicationContext();
		ClassPathBeanDefinitionScanner scanner = new ClassPathBeanDefinitionScanner(ctx);
		scanner.setBeanNameGenerator(new FullQualifieldBeanNameGenerator());
		// Scanning this test's own package picks up both nested component classes, because each is
		// a static nested class of that package.
		scanner.scan(getClass().getPackage().getName());
		ctx.refresh();
		assertEquals(PlainService.class.getName(), ctx.getBeanNamesForType(PlainService.class)[0]);
		assertEquals("namedService", ctx.getBeanNamesForType(NamedService.class)[0]);
		ctx.close();
	}
}
