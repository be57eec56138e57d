/** Stand-ins for outside code (README): each file says at its top what it stands in for. */
package stubs;
