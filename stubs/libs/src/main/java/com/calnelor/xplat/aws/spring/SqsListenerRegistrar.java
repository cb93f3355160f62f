// Stand-in for the maker's xplat-aws class, written from its callers in verify.
package com.calnelor.xplat.aws.spring;

import com.calnelor.xplat.aws.spring.annotation.EnableAwsClient;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.filter.AnnotationTypeFilter;

/**
 * Registers the @SQSListener classes of @EnableAwsClient(packages) as beans.
 */
public class SqsListenerRegistrar implements ImportBeanDefinitionRegistrar {

    @Override
    public void registerBeanDefinitions(AnnotationMetadata metadata, BeanDefinitionRegistry registry) {
        String[] packages = (String[]) metadata.getAnnotationAttributes(EnableAwsClient.class.getName()).get("packages");
        ClassPathBeanDefinitionScanner scanner = new ClassPathBeanDefinitionScanner(registry, false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(SQSListener.class));
        scanner.scan(packages);
    }
}
