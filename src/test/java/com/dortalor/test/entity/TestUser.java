package com.dortalor.test.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity for t_user, used by DaoCmd for CRUD, queries and paging. The id is assigned by the
 * database on insert, and created keeps the full timestamp.
 */
@Entity
@Table(name = "t_user")
public class TestUser {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private String name;
	private String status;
	@Temporal(TemporalType.TIMESTAMP)
	private Date created;

	/**
	 * The no-argument constructor lets the persistence layer create instances when it loads rows.
	 */
	public TestUser() {
	}

	public TestUser(String name, String status, Date created) {
		this.name = name;
		this.status = status;
		this.created = created;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public Date getCreated() {
		return created;
	}
}
