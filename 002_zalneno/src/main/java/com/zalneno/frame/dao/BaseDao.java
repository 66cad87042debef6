/*
 * Declares no members, so implementing it adds no behaviour.
 */
package com.zalneno.frame.dao;

public interface BaseDao {

}
