/*
 * Builds the persistence stack for Spring. One DataSource built from the jdbc.* properties feeds
 * both the MyBatis session factory and the transaction manager, so @Transactional methods and
 * MyBatis statements work on the same connection. The factory also registers the mapper XML files
 * and the entity type aliases. A separate executor serves @Async work.
 */
package com.lc.ibps.auth.config;

import java.io.IOException;
import java.util.concurrent.Executor;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * 库的Spring配置：数据源、MyBatis、事务与异步执行器；设置见 security.properties，系统属性优先
 */
@Configuration
@ComponentScan("com.lc.ibps")
@PropertySource("classpath:security.properties")
@EnableTransactionManagement
@EnableAsync
public class SecurityConfiguration {

	@Bean
	public DataSource dataSource(Environment env) {
		// Spring's DriverManagerDataSource opens a new JDBC connection on every request and keeps
		// no pool.
		return new DriverManagerDataSource(env.getProperty("jdbc.url"), env.getProperty("jdbc.username"), env.getProperty("jdbc.password"));
	}

	@Bean
	public SqlSessionFactoryBean sqlSessionFactory(DataSource dataSource) throws IOException {
		org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
		// Maps snake_case columns onto camelCase properties, so column app_key fills appKey
		// without an explicit alias.
		configuration.setMapUnderscoreToCamelCase(true);
		SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
		factory.setDataSource(dataSource);
		factory.setConfiguration(configuration);
		// Comma-separated packages; entity classes in them can be named by their simple class name
		// in the mapper XML.
		factory.setTypeAliasesPackage("com.lc.ibps.auth.persistence.entity,com.lc.ibps.org.party.persistence.entity");
		// Loads every XML file directly under classpath mapper/.
		factory.setMapperLocations(new PathMatchingResourcePatternResolver().getResources("classpath:mapper/*.xml"));
		return factory;
	}

	@Bean
	public SqlSessionTemplate sqlSessionTemplate(SqlSessionFactory sqlSessionFactory) {
		// Spring hands in the SqlSessionFactory that the factory bean above produces; the template
		// binds sessions to Spring-managed transactions.
		return new SqlSessionTemplate(sqlSessionFactory);
	}

	@Bean
	public PlatformTransactionManager transactionManager(DataSource dataSource) {
		return new DataSourceTransactionManager(dataSource);
	}

	@Bean
	public Executor addAllApiExecutor() {
		// Starts a new thread for each task, with no reuse and no limit; thread names begin with
		// addAllApi-.
		return new SimpleAsyncTaskExecutor("addAllApi-");
	}
}
