/*
 * Holds a mutable Token that wraps a single string. A new context starts with a Token whose string
 * is null, so getSecurityToken returns a non-null Token unless null is set.
 */
package com.sollerex.indepth.cli.security;

public class SecurityContext 
{
	private Token securityToken;

	public SecurityContext() {
		this.securityToken = new Token(null);
	}

	public Token getSecurityToken() {
		return securityToken;
	}

	public void setSecurityToken(Token securityToken) {
		this.securityToken = securityToken;
	}



	public static class Token 
	{
		private String token;

		public Token(String token) {
			this.token = token;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}
	}

}
